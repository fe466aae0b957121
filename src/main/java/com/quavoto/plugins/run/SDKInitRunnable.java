/*
 * Task that reloads the ad items and hands the callback an empty string on success or the error
 * text, on whichever thread runs it.
 */
package com.quavoto.plugins.run;

import com.quavoto.plugins.PluginControlDataCenter;
import com.quavoto.plugins.callbacks.StringResultCB;

/**
 * 读取广告配置项，回调读取结果
 */
public class SDKInitRunnable implements Runnable {
    private final StringResultCB mCallback;

    public SDKInitRunnable(StringResultCB callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        mCallback.OnResult(PluginControlDataCenter.loadItems());
    }
}
