/*
 * Base for ad SDK adapters: a subclass loads, checks and plays each ad type for its product, and
 * receives the activity through onActivityCreate. onFullScreenAdFinish gives subclasses one shared
 * end step for video, screen and full-video ads that updates the play flag and the daily count.
 */
package com.quavoto.plugins.module.products;

import android.app.Activity;

import com.quavoto.plugins.PluginStatusControl;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;

/**
 * 广告产品模块，每个广告SDK实现一个 Module&lt;NAME&gt;
 */
public abstract class Module {
    protected Activity mActivity;

    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    public abstract void loadAd(ControlItem item);

    public abstract boolean isReady(ControlItem item);

    public abstract void playVideoAd(int positionId, ControlItem item, BooleanResultCB cb);

    public abstract void playScreenAd(int positionId, ControlItem item, BooleanResultCB cb);

    public abstract void playFullVideoAd(int positionId, ControlItem item, BooleanResultCB cb);

    public abstract void playBannerAd(int positionId, DisplayInfo info, ControlItem item, BooleanResultCB cb, boolean needUpdate);

    public abstract void doHideBannerAd(ControlItem item);

    /**
     * 返回原生广告数据(JSON)，由游戏自己绘制
     */
    public abstract void playNativeAd(int positionId, ControlItem item, StringResultCB cb);

    public abstract void clickNativeAd(int positionId, ControlItem item, BooleanResultCB cb);

    public abstract void playNativeAd(int positionId, DisplayInfo info, ControlItem item, BooleanResultCB cb);

    public abstract void doHideNativeAd(int positionId, ControlItem item);

    /**
     * 全屏广告(视频、插屏、全屏视频)结束：清除播放标志，成功时计入该位置今天的播放次数，重新加载后回调
     */
    protected void onFullScreenAdFinish(int positionId, ControlItem item, boolean result, BooleanResultCB cb) {
        // Clearing the flag first lets another ad of this type start; failed plays are not counted
        // toward the position's daily limit.
        PluginStatusControl.setPlayStatus(item.mType, false);
        if (result) {
            PluginStatusControl.addPlayedTimesToday(positionId);
        }
        // Reloading before the callback prepares the next ad for the same item, and the callback
        // runs last so it sees the updated state.
        loadAd(item);
        cb.OnResult(result);
    }
}
