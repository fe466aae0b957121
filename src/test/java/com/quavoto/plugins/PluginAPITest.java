/*
 * Checks the state that the GameActivity startup in PluginTestBase leaves behind: the init
 * callback's text, ChannelOPPO in both lists, config values, and ad position data. It also covers
 * uid storage, vibration, playScreenOrVideo with an action, and which objects CycleManager
 * accepts.
 */
package com.quavoto.plugins;

import android.content.Context;
import android.os.Vibrator;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.plat.ChannelOPPO;
import com.quavoto.plugins.module.SType;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 初始化、设置、用户id、渠道号、振动、生命周期
 */
public class PluginAPITest extends PluginTestBase {
    @Test
    public void initReadsSettingsMakesChannelsAndLoadsAds() throws Exception {
        // init's callback prints through System.out, which the base class captures.
        assertTrue(engineOutput().contains("init: \"\""));
        assertEquals(Collections.singletonList(ChannelOPPO.getInstance()), PluginAPI.channelList);
        assertEquals(Collections.singletonList(ChannelOPPO.getInstance()), PluginAPI.statsList);
        assertEquals(activity, AppConfig.getContext());
        assertTrue(AppConfig.isDebugModel);
        assertEquals(30, AppConfig.refreshTime);
        // These depend on the configuration loaded at init: five control items, and a daily limit
        // of 3 for position 1.
        assertEquals(5, PluginControlDataCenter.getItems().size());
        assertEquals(3, PluginControlDataCenter.findPosConfig(1).mMaxLimitToday);
    }

    @Test
    public void channelIdAndUid() {
        assertEquals("oppo", PluginAPI.getChannel());
        // The uid should be non-empty, the same on every call, and stored under the key uid in the
        // plugin_user preferences.
        String uid = PluginAPI.getUid();
        assertNotEquals("", uid);
        assertEquals(uid, PluginAPI.getUid());
        assertEquals(uid, activity.getSharedPreferences("plugin_user", Context.MODE_PRIVATE).getString("uid", null));
    }

    @Test
    public void vibrateForTheGivenTime() {
        PluginAPI.vibrate(200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's vibrator shadow records the requested duration instead of vibrating.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void playScreenOrVideoWithActionOnlyLogs() {
        PluginAPI.statsList.add(recorder);
        // The action form is expected only to log: no stats event is sent and Video is not marked
        // as playing.
        PluginAPI.playScreenOrVideo(3, "share", null);
        assertTrue(recorder.calls.isEmpty());
        assertFalse(PluginStatusControl.checkIsPlaying(SType.Video));
    }

    @Test
    public void cycleManagerRegistersOnlyCallbacks() {
        CycleManager.addApplicationCycle(recorder);
        CycleManager.addActivityCycle(recorder);
        // A plain string is expected to be ignored rather than registered.
        CycleManager.addApplicationCycle("not a callback");
        activity.getApplication().onLowMemory();
        // Exactly one entry is expected, even though the recorder was added twice under different
        // roles.
        assertEquals(Collections.singletonList("onLowMemory"), recorder.calls);
    }
}
