/*
 * Looks up configured ad items by type and product over the shared item list, optionally only
 * ready ones, and combines that with a position's daily limit.
 */
package com.quavoto.plugins;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * 广告查找
 */
public class PluginHelp {
    /**
     * 查找该类型(及产品，EMPTY为不限)中优先级最高的广告配置项
     *
     * @param needReady 是否只找已就绪的
     */
    public static ControlItem findNextPushItem(int positionId, SProduct product, SType type, boolean needReady) {
        ControlItem best = null;
        for (ControlItem item : PluginControlDataCenter.getItems()) {
            if (item.mType != type || (product != SProduct.EMPTY && item.mProduct != product)) {
                continue;
            }
            if (needReady && !item.mProduct.getModule().isReady(item)) {
                continue;
            }
            // Strict greater-than keeps the earliest listed item among equal priorities; for
            // example, ready Video items with priorities 1, 3, 3 return the first 3.
            if (best == null || item.mPriorityOrRate > best.mPriorityOrRate) {
                best = item;
            }
        }
        return best;
    }

    /**
     * 是否配置了该类型的广告
     */
    public static boolean checkCanPlay(SType type) {
        return checkCanPlay(SProduct.EMPTY, type);
    }

    public static boolean checkCanPlay(SProduct product, SType type) {
        // needReady is false here, so this reports configured items even when none has loaded yet.
        return findNextPushItem(Integer.MAX_VALUE, product, type, false) != null;
    }

    /**
     * 有就绪的广告，且未达到该位置的每日上限
     */
    public static boolean checkCanPlayAtPosition(int positionId, SType type) {
        PosControlItem item = PluginControlDataCenter.findPosConfig(positionId);
        // With limit 3 and 3 plays counted today this returns false; a missing config or a limit
        // of 0 skips the check.
        if (item != null && item.mMaxLimitToday > 0
                && PluginStatusControl.getPlayedTimesToday(positionId) >= item.mMaxLimitToday) {
            return false;
        }
        return findNextPushItem(positionId, SProduct.EMPTY, type, true) != null;
    }
}
