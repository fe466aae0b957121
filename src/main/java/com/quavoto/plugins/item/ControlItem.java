/*
 * One ad unit from the control file: its product, ad type, ad id and priority, plus a banner play
 * counter.
 */
package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

/**
 * 广告配置项
 */
public class ControlItem {
    public SProduct mProduct = SProduct.EMPTY;
    public SType mType = SType.Fault;
    public String mAdId = "";
    /**
     * 优先级，Banner为刷新频率(每N次播放换一个新的)
     */
    public int mPriorityOrRate;
    /**
     * Banner的播放计数
     */
    public int mWeight;
}
