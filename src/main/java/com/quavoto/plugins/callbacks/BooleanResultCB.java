/*
 * Receives a yes-or-no outcome, such as whether an ad played.
 */
package com.quavoto.plugins.callbacks;

/**
 * 布尔结果回调
 */
public interface BooleanResultCB {
    void OnResult(boolean result);
}
