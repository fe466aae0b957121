/*
 * Exercises the ad flow through PluginAPI against a fixture whose items are all OPPO and loaded:
 * item lookup, banner refresh and hide, native data and placement, daily limits, full video, click
 * events, position rules, video-to-screen conversion and failure tips. Tests check recorder.calls,
 * the ordered results and events the recorder received, and use idleFor to move time so delayed
 * tasks and intervals fire.
 */
package com.quavoto.plugins;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 广告：控制数据、Banner、原生、视频、插屏、全屏视频
 */
public class AdsTest extends PluginTestBase {
    private void removeItem(SType type) {
        // Removes the top-priority item of the type from the live list returned by getItems; when
        // none exists, remove(null) leaves the list unchanged.
        PluginControlDataCenter.getItems().remove(PluginHelp.findNextPushItem(0, SProduct.EMPTY, type, false));
    }

    private FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void initSdkPlacesBannerContainerAndLoadsEveryItem() {
        // Child 0 is the banner container that setup placed at the bottom.
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        assertEquals(Gravity.BOTTOM, params(container).gravity);
        // Each item must be the only best ready OPPO item of its type, so after setup every item
        // is loaded and ready.
        for (ControlItem item : PluginControlDataCenter.getItems()) {
            assertSame(item, PluginHelp.findNextPushItem(0, SProduct.OPPO, item.mType, true));
        }
        BannerUtil.doInit(false);
        assertEquals(Gravity.TOP, params(content().getChildAt(1)).gravity);
    }

    @Test
    public void findNextPushItemTakesHighestReadyPriority() {
        ControlItem video = PluginHelp.findNextPushItem(0, SProduct.EMPTY, SType.Video, true);
        ControlItem better = new ControlItem();
        better.mProduct = SProduct.OPPO;
        better.mType = SType.Video;
        // Priority 5 outranks the existing video item, but this item was never loaded, so it is
        // not ready.
        better.mPriorityOrRate = 5;
        PluginControlDataCenter.getItems().add(better);
        // With needReady the unloaded item is skipped and the loaded one still wins.
        assertSame(video, PluginHelp.findNextPushItem(0, SProduct.EMPTY, SType.Video, true));
        assertSame(better, PluginHelp.findNextPushItem(0, SProduct.OPPO, SType.Video, false));
    }

    @Test
    public void bannerShowsRenewsEveryThirdPlayRefreshesAndHides() {
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        ControlItem banner = PluginHelp.findNextPushItem(0, SProduct.EMPTY, SType.Banner, false);
        PluginAPI.playBanner(recorder);
        assertEquals("true", recorder.last());
        assertTrue(BannerUtil.isShown());
        assertEquals(View.VISIBLE, container.getVisibility());
        View first = container.getChildAt(0);
        PluginAPI.showBanner();
        assertSame(first, container.getChildAt(0));
        // After the 30-second refresh a new banner view replaces the first one and the play
        // counter is back at 0.
        idleFor(30);
        assertEquals(0, banner.mWeight);
        assertNotSame(first, container.getChildAt(0));

        PluginAPI.hideBanner();
        assertFalse(BannerUtil.isShown());
        assertEquals(View.GONE, container.getVisibility());
        // Once the banner is hidden the refresh no longer fires, so the counter stays unchanged.
        idleFor(30);
        assertEquals(0, banner.mWeight);

        removeItem(SType.Banner);
        PluginAPI.playBanner(recorder);
        assertEquals("false", recorder.last());
    }

    @Test
    public void nativeDataAndClick() {
        PluginAPI.playNative(2, recorder);
        PluginAPI.clickNative(2, recorder);
        // playNative returns the item's product and id as JSON, and clickNative then reports true.
        assertEquals(Arrays.asList("{\"product\":\"oppo\",\"id\":\"oppo_native_1\"}", "true"), recorder.calls);

        removeItem(SType.Native);
        PluginAPI.playNative(2, recorder);
        PluginAPI.clickNative(2, recorder);
        // Without a native item the data is empty and the click fails.
        assertEquals(Arrays.asList("", "false"), recorder.calls.subList(2, 4));
    }

    @Test
    public void nativeDisplayAtPlaceUntilHidden() {
        PluginAPI.playNative(2, 10, 20, 300, 100, recorder);
        View view = content().getChildAt(content().getChildCount() - 1);
        FrameLayout.LayoutParams params = params(view);
        // DisplayInfo's bottom-left origin becomes LEFT|BOTTOM gravity with left and bottom
        // margins.
        assertEquals(Arrays.asList(Gravity.LEFT | Gravity.BOTTOM, 10, 20, 300, 100),
                Arrays.asList(params.gravity, params.leftMargin, params.bottomMargin, params.width, params.height));
        PluginAPI.playNative(2, 10, 20, 300, 100, recorder);
        // A second play while the native view is still shown reports false.
        assertEquals(Arrays.asList("true", "false"), recorder.calls);
        PluginAPI.hideNative();
        assertNotSame(view, content().getChildAt(content().getChildCount() - 1));
        PluginAPI.playNative(2, 10, 20, 300, 100, recorder);
        PluginAPI.hideNative();
        assertEquals("true", recorder.last());
    }

    @Test
    public void checkCanPlayAtPositionStopsAtDayLimit() {
        // Position -1 has no config, so only readiness matters; type 9 maps to Fault, which has no
        // items.
        assertTrue(PluginAPI.checkCanPlayAtPosition(-1, SType.Video));
        assertFalse(PluginAPI.checkCanPlayAtPosition(-1, 9));
        for (int i = 0; i < 3; i++) {
            assertTrue(PluginAPI.checkCanPlayAtPosition(1, 2));
            PluginAPI.playScreenOrVideo(1, recorder);
        }
        // Three successful screen-ad plays fill position 1's daily count, so the fourth check
        // fails and playing there reports false.
        assertEquals(3, PluginStatusControl.getPlayedTimesToday(1));
        assertFalse(PluginAPI.checkCanPlayAtPosition(1, SType.ScreenAd));
        PluginAPI.playScreenOrVideo(1, recorder);
        assertEquals(Arrays.asList("true", "true", "true", "false"), recorder.calls);
    }

    @Test
    public void fullVideoPlays() {
        PluginAPI.playFullVideo(0, recorder);
        PluginAPI.playFullVideo(0, recorder);
        assertEquals(Arrays.asList("true", "true"), recorder.calls);
        // Full video plays back to back; once its item is removed the call fails.
        removeItem(SType.FullVideo);
        PluginAPI.playFullVideo(0, recorder);
        assertEquals("false", recorder.last());
    }

    @Test
    public void videoPlaysAgainAndSendsClickEvent() {
        PluginAPI.statsList.add(recorder);
        PluginAPI.playScreenOrVideo(-1, recorder);
        PluginAPI.playScreenOrVideo(-1, recorder);
        // The event carries an empty product name and the position; the stats recorder logs it
        // before each result.
        String event = "click_play_video_ad {product=, position=-1}";
        assertEquals(Arrays.asList(event, "true", event, "true"), recorder.calls);
        assertEquals(2, PluginStatusControl.getPlayedTimesToday(-1));
    }

    @Test
    public void positionRules() {
        PluginAPI.playScreenOrVideo(7, recorder);
        PosControlItem position = PluginControlDataCenter.findPosConfig(1);
        position.mForceProduct = SProduct.VIVO;
        PluginAPI.playScreenOrVideo(1, recorder);
        position.mRate = 0;
        PluginAPI.playScreenOrVideo(1, recorder);
        position.mRate = 100;
        position.mForceProduct = SProduct.EMPTY;
        // Position 7 fails outright, forcing VIVO at position 1 still plays, and a rate of 0
        // blocks the play.
        assertEquals(Arrays.asList("false", "true", "false"), recorder.calls);
    }

    @Test
    public void screenAdInsteadOfMissingVideoOncePerInterval() {
        removeItem(SType.Video);
        PluginStatusControl.setmLastVideoConvertToScreenAdTime_SDK();
        // With video removed and a conversion just recorded, the screen-ad substitute is refused
        // inside the 30-second interval.
        PluginAPI.playScreenOrVideo(-1, recorder);
        idleFor(30);
        PluginAPI.playScreenOrVideo(-1, recorder);
        // After 30 seconds one conversion succeeds and restarts the interval, so the next call
        // fails.
        PluginAPI.playScreenOrVideo(-1, recorder);
        assertEquals(Arrays.asList("false", "true", "false"), recorder.calls);
        removeItem(SType.ScreenAd);
        idleFor(30);
        PluginAPI.playScreenOrVideo(-1, recorder);
        // With neither video nor screen ad left, nothing can play even after the interval.
        assertEquals("false", recorder.last());
    }

    @Test
    public void failedVideoShowsTipsUnlessAutoTipsOff() throws Exception {
        PluginStatusControl.setPlayStatus(SType.Video, true);
        PluginAPI.playScreenOrVideo(-1, recorder);
        // A video play blocked by the playing flag shows the tip toast.
        assertEquals("视频资源正在补充，请稍后重试或者重启游戏", ShadowToast.getTextOfLatestToast());
        PluginAPI.playScreenOrVideo(7, recorder);
        // Reaches the cached Properties by reflection to switch auto_tips off; the finally block
        // removes it so later tests read the default.
        Field field = PropertyHelper.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        properties.setProperty("auto_tips", "off");
        try {
            PluginAPI.playScreenOrVideo(-1, recorder);
        } finally {
            properties.remove("auto_tips");
        }
        // Only the first failure showed a toast: the position 7 call and the auto_tips-off call
        // fail silently.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("false", "false", "false"), recorder.calls);
    }
}
