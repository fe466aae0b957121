/*
 * Rules for one ad position, keyed by mPosition in the loaded map: expected type, forced product,
 * play rate and daily cap.
 */
package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * 广告位配置
 */
public class PosControlItem {
    public int mPosition;
    public SType mType = SType.Fault;
    public SProduct mForceProduct = SProduct.EMPTY;
    /**
     * 插屏播放概率 0-100
     */
    public int mRate;
    /**
     * 每天最多播放次数，0为不限
     */
    public int mMaxLimitToday;
}
