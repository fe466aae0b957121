/*
 * Holds process-wide settings in static fields; the context must be set with setContext before any
 * code reads it through getContext.
 */
package com.quavoto.plugin.helper;

import android.content.Context;

/**
 * 全局配置
 */
public class AppConfig {
    /**
     * 是否调试模式
     */
    public static boolean isDebugModel = false;

    /**
     * banner刷新间隔(秒)，0为不刷新
     */
    public static int refreshTime = 0;

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
