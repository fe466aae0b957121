/*
 * Receives a text result, such as ad data or login info.
 */
package com.quavoto.plugins.callbacks;

/**
 * 字符串结果回调
 */
public interface StringResultCB {
    void OnResult(String result);
}
