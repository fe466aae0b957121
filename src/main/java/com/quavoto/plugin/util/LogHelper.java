/*
 * Writes logs under one tag; info lines appear only when AppConfig.isDebugModel is true, error
 * lines always.
 */
package com.quavoto.plugin.util;

import android.util.Log;

import com.quavoto.plugin.helper.AppConfig;

/**
 * 日志工具
 */
public class LogHelper {
    private static final String TAG = "PluginAPI";

    /**
     * 仅在调试模式下输出
     */
    public static void printI(String msg) {
        if (AppConfig.isDebugModel) {
            Log.i(TAG, msg);
        }
    }

    public static void printE(String msg) {
        Log.e(TAG, msg);
    }
}
