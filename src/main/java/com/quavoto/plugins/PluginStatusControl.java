/*
 * Tracks which ad types are playing, counts plays per position per day in the "plugin_status"
 * preferences, and throttles converting a missing video into a screen ad.
 */
package com.quavoto.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugins.module.SType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * 广告播放状态和次数
 */
public class PluginStatusControl {
    /**
     * Guarded by the synchronized methods; there is one flag per type, so setting it twice for the
     * same type changes nothing.
     */
    private static final HashSet<SType> playingTypes = new HashSet<>();

    /**
     * 上次视频转插屏的时间，-1为从未转过
     */
    private static long mLastVideoConvertToScreenAdTime_SDK = -1;

    public static synchronized boolean checkIsPlaying(SType type) {
        return playingTypes.contains(type);
    }

    public static synchronized void setPlayStatus(SType type, boolean isPlaying) {
        if (isPlaying) {
            playingTypes.add(type);
        } else {
            playingTypes.remove(type);
        }
    }

    /**
     * 该位置今天的播放次数
     */
    public static int getPlayedTimesToday(int positionId) {
        return getPreferences().getInt(getTodayKey(positionId), 0);
    }

    public static void addPlayedTimesToday(int positionId) {
        getPreferences().edit().putInt(getTodayKey(positionId), getPlayedTimesToday(positionId) + 1).apply();
    }

    /**
     * 距上次视频转插屏已过convert_interval秒(默认30)
     */
    public static boolean checkCanAutoConvertVideoToScreenAd_SDK() {
        long interval = Long.parseLong(PropertyHelper.readConfig(AppConfig.getContext(), "convert_interval", "30"));
        // A -1 start lets the first conversion through; with interval 30 and the last one at
        // 100000 ms, 129999 fails and 130000 passes. elapsedRealtime ignores wall-clock changes.
        return mLastVideoConvertToScreenAdTime_SDK < 0
                || SystemClock.elapsedRealtime() - mLastVideoConvertToScreenAdTime_SDK >= interval * 1000;
    }

    public static void setmLastVideoConvertToScreenAdTime_SDK() {
        // Stored only in memory, so after a process restart the next conversion is allowed at
        // once.
        mLastVideoConvertToScreenAdTime_SDK = SystemClock.elapsedRealtime();
    }

    private static SharedPreferences getPreferences() {
        return AppConfig.getContext().getSharedPreferences("plugin_status", Context.MODE_PRIVATE);
    }

    private static String getTodayKey(int positionId) {
        // Formats the device's local date as yyyyMMdd and appends the position, so each day starts
        // a new counter at 0; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + positionId;
    }
}
