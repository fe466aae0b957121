/*
 * Sends tracking events through PluginAPI.sendEvent from one shared instance.
 */
package com.quavoto.plugins.log;

import com.quavoto.plugins.PluginAPI;

import org.json.JSONObject;

/**
 * 埋点
 */
public class LogManager {
    private static final LogManager logger = new LogManager();

    public static LogManager getLogger() {
        return logger;
    }

    /**
     * 点击播放视频广告
     */
    public void onClickPlayVideoAdLog(String productName, int positionId) {
        // quote escapes the product name into a JSON string; ("oppo", 3) gives
        // {"product":"oppo","position":3}.
        PluginAPI.sendEvent("click_play_video_ad",
                "{\"product\":" + JSONObject.quote(productName) + ",\"position\":" + positionId + "}");
    }
}
