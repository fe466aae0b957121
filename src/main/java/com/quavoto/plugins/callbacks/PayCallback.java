/*
 * Receives one of three payment outcomes, each tagged with the order.
 */
package com.quavoto.plugins.callbacks;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void success(int order);

    void fail(int order, String reason);

    void cancel(int order);
}
