/*
 * Shared fixture for the plugin tests. Before each test it sends System.out into a buffer, empties
 * PluginAPI's static channel and stats lists, and clears every SType play flag. It then launches
 * Example.GameActivity and waits with Example.settle. Clearing has to come before the launch,
 * because init fills the lists again. The buffer collects engine evalString lines and println
 * output for engineOutput, and restoreOutput puts the real stream back. Recorder is one object
 * that acts as channel, stats sink, result, pay and component callback, logging each call as a
 * string in order.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.inf.StatsBase;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.module.SType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 每个测试启动一次游戏Activity(同Example)，并记录回调、统计事件和引擎脚本
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected Activity activity;
    /**
     * JUnit creates a fresh instance for each test, so every test starts with an empty recorder.
     */
    protected final Recorder recorder = new Recorder();
    private final ByteArrayOutputStream engineOutput = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @Before
    public void start() throws Exception {
        systemOut = System.out;
        // Autoflush writes each println into the buffer at once. UTF-8 matches the decoding in
        // engineOutput, so the Chinese text survives.
        System.setOut(new PrintStream(engineOutput, true, "UTF-8"));
        PluginAPI.channelList.clear();
        PluginAPI.statsList.clear();
        // Play flags are static and would outlive a test that left an ad marked as playing.
        for (SType type : SType.values()) {
            PluginStatusControl.setPlayStatus(type, false);
        }
        activity = Robolectric.buildActivity(Example.GameActivity.class).setup().get();
        Example.settle();
    }

    @After
    public void restoreOutput() {
        System.setOut(systemOut);
    }

    protected String engineOutput() throws Exception {
        return engineOutput.toString("UTF-8");
    }

    /**
     * Advances the main looper's clock and runs any delayed tasks that fall due within that time.
     */
    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The activity's content root, where addContentView places views.
     */
    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * 最新的对话框，检查标题后点击按钮
     */
    protected void clickDialog(String title, int button) {
        // There is no null check, so the call fails if no dialog has been shown yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Runs whatever the click handler posted to the main looper, such as a login retry and its
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 记录收到的每个回调、渠道调用和统计事件
     */
    static class Recorder extends ChannelBase implements BooleanResultCB, StringResultCB, PayCallback, StatsBase,
            ComponentCallbacks {
        final ArrayList<String> calls = new ArrayList<>();

        String last() {
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }

        /**
         * Both result callbacks log into the same list; a boolean shows as "true" or "false".
         */
        public void OnResult(boolean result) {
            calls.add(String.valueOf(result));
        }

        public void OnResult(String result) {
            calls.add(result);
        }

        public void success(int order) {
            calls.add("success " + order);
        }

        public void fail(int order, String reason) {
            calls.add("fail " + order + " " + reason);
        }

        public void cancel(int order) {
            calls.add("cancel " + order);
        }

        /**
         * params is logged through HashMap.toString, e.g. {level=2, name=boss}, or as null when no
         * params are given.
         */
        public void sendEvent(Context context, String eventName, HashMap<String, String> params) {
            calls.add(eventName + " " + params);
        }

        @Override
        public boolean exitGame() {
            calls.add("exitGame");
            // ChannelsTest expects this true result to keep the plugin's own exit dialog hidden.
            return true;
        }

        @Override
        public boolean pay(int order, PayCallback callback) {
            calls.add("pay " + order);
            return true;
        }

        @Override
        public void checkAllPay(PayCallback callback) {
            calls.add("checkAllPay");
        }

        @Override
        public void moreGame() {
            calls.add("moreGame");
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onLowMemory() {
            calls.add("onLowMemory");
        }
    }
}
