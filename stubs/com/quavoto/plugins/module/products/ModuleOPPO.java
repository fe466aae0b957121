/*
 * An ad counts as ready as soon as it is loaded, and each video, interstitial or full-video play
 * finishes at once as completed, using up readiness. Banner and native ads are plain coloured
 * labels in the activity. The native data result is JSON built from the item's product name and ad
 * id. Hiding removes the view and clears the play flag.
 */
package com.quavoto.plugins.module.products;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.PluginStatusControl;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SType;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * 替身(stand-in)：代替游戏自带的 OPPO 广告SDK，只在测试classpath上。
 * 广告加载后立即就绪；视频、插屏、全屏视频直接播放完毕；Banner和原生广告是Activity中写着"广告"的色块。
 */
public class ModuleOPPO extends Module {
    private final HashSet<ControlItem> readyItems = new HashSet<>();
    private View bannerView;
    private View nativeView;

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        bannerView = null;
        nativeView = null;
    }

    @Override
    public void loadAd(ControlItem item) {
        readyItems.add(item);
    }

    @Override
    public boolean isReady(ControlItem item) {
        return readyItems.contains(item);
    }

    @Override
    public void playVideoAd(int positionId, ControlItem item, BooleanResultCB cb) {
        playToEnd(positionId, item, cb);
    }

    @Override
    public void playScreenAd(int positionId, ControlItem item, BooleanResultCB cb) {
        playToEnd(positionId, item, cb);
    }

    @Override
    public void playFullVideoAd(int positionId, ControlItem item, BooleanResultCB cb) {
        playToEnd(positionId, item, cb);
    }

    private void playToEnd(int positionId, ControlItem item, BooleanResultCB cb) {
        readyItems.remove(item);
        onFullScreenAdFinish(positionId, item, true, cb);
    }

    @Override
    public void playBannerAd(int positionId, DisplayInfo info, ControlItem item, BooleanResultCB cb, boolean needUpdate) {
        if (needUpdate || bannerView == null) {
            bannerView = adView("OPPO Banner 广告", 0xFF1565C0);
        }
        BannerUtil.show(bannerView);
        cb.OnResult(true);
    }

    /**
     * 替身广告：白字的纯色块
     */
    private View adView(String word, int color) {
        TextView view = new TextView(mActivity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 32, 0, 32);
        return view;
    }

    @Override
    public void doHideBannerAd(ControlItem item) {
        BannerUtil.hide();
        PluginStatusControl.setPlayStatus(SType.Banner, false);
    }

    @Override
    public void playNativeAd(int positionId, ControlItem item, StringResultCB cb) {
        cb.OnResult("{\"product\":" + JSONObject.quote(item.mProduct.getProductName())
                + ",\"id\":" + JSONObject.quote(item.mAdId) + "}");
    }

    @Override
    public void clickNativeAd(int positionId, ControlItem item, BooleanResultCB cb) {
        LogHelper.printI("OPPO clickNativeAd: " + item.mAdId);
        cb.OnResult(true);
    }

    @Override
    public void playNativeAd(int positionId, DisplayInfo info, ControlItem item, BooleanResultCB cb) {
        nativeView = adView("OPPO 原生广告", 0xFF2E7D32);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(info.width, info.height, Gravity.LEFT | Gravity.BOTTOM);
        params.leftMargin = info.xByLeftBottom;
        params.bottomMargin = info.yByLeftBottom;
        mActivity.addContentView(nativeView, params);
        cb.OnResult(true);
    }

    @Override
    public void doHideNativeAd(int positionId, ControlItem item) {
        if (nativeView != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            nativeView = null;
        }
        PluginStatusControl.setPlayStatus(SType.Native, false);
    }
}
