/*
 * Checks how PluginAPI hands work to its channel and stats lists: the exit dialog or a channel's
 * exit, event fan-out, pay answers and fallbacks, login retry dialogs, more-game, privacy dialogs,
 * and the scripts sent back to the engine. PluginTestBase sets up the activity and empties both
 * lists before each test, and init then puts ChannelOPPO back in them. Tests then append the
 * shared recorder. Its calls list is the single ordered record that every test asserts against.
 */
package com.quavoto.plugins;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.plat.ChannelOPPO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 渠道(退出、统计、支付、登录、更多游戏)、引擎回调、隐私文本
 */
public class ChannelsTest extends PluginTestBase {
    @Test
    public void exitDialogUnlessAChannelExits() {
        // With no channel taking the exit, the plugin is expected to show its own confirm dialog
        // with a 退出 positive button; the negative button should close it.
        PluginAPI.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        clickDialog("退出游戏", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Forgets earlier dialogs, so the null check below proves that the second exit opened no
        // dialog at all.
        ShadowAlertDialog.reset();
        // Recorder.exitGame returns true, which is expected to stop the plugin from showing its
        // own dialog.
        PluginAPI.channelList.add(recorder);
        PluginAPI.exitGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.singletonList("exitGame"), recorder.calls);
    }

    @Test
    public void sendEventToEveryStatsChannel() {
        PluginAPI.statsList.add(recorder);
        // The JSON params string should reach each stats channel as a HashMap, printed as
        // {level=2, name=boss}. The one-argument overload should pass null params.
        PluginAPI.sendEvent("level_up", "{\"level\":2,\"name\":\"boss\"}");
        PluginAPI.sendEvent("start");
        assertEquals(Arrays.asList("level_up {level=2, name=boss}", "start null"), recorder.calls);
    }

    @Test
    public void payAnswersAndCheckAllPayAsksEveryChannel() {
        PluginAPI.channelList.add(recorder);
        // ChannelOPPO is first in the list, and its pay fails with "unpaid" and returns true, so
        // the recorder's pay is never reached: the log shows fail 5 unpaid, not pay 5.
        PluginAPI.pay(5, recorder);
        PluginAPI.checkAllPay();
        // With ChannelOPPO gone the recorder is first, so pay 6 is logged; it returns true without
        // calling any callback.
        PluginAPI.channelList.remove(ChannelOPPO.getInstance());
        PluginAPI.pay(6, recorder);
        // With no channels left, pay should report fail with the reason "not found any pay sdk".
        PluginAPI.channelList.clear();
        PluginAPI.pay(7, recorder);
        assertEquals(Arrays.asList("fail 5 unpaid", "checkAllPay", "pay 6", "fail 7 not found any pay sdk"),
                recorder.calls);
    }

    @Test
    public void loginRetriesFromTheFailureDialog() {
        ChannelOPPO channel = ChannelOPPO.getInstance();
        // Sets the app context and runs doActivityOnCreate on the activity again before any login
        // call.
        AppConfig.setContext(activity.getApplication());
        PluginAPI.doActivityOnCreate(activity);
        try {
            // A failed login should open a 登录失败 dialog. The flag is switched to success before its
            // positive button retries, so each login call leaves exactly one result in the log.
            channel.setLoginSuccess(false);
            PluginAPI.login(recorder);
            channel.setLoginSuccess(true);
            clickDialog("登录失败", AlertDialog.BUTTON_POSITIVE);
            channel.setLoginSuccess(false);
            PluginAPI.loginWithInfo(recorder);
            channel.setLoginSuccess(true);
            clickDialog("登录失败", AlertDialog.BUTTON_POSITIVE);
        } finally {
            // ChannelOPPO is a single static instance shared by all tests, so the flag must be
            // reset even when an assertion throws.
            channel.setLoginSuccess(true);
        }
        PluginAPI.channelList.clear();
        PluginAPI.login(recorder);
        PluginAPI.loginWithInfo(recorder);
        // The first two entries come from the retried OPPO logins, and the uid JSON is built by
        // the stub. With no channels, login should still answer true and loginWithInfo an empty
        // string.
        assertEquals(Arrays.asList("true", "{\"uid\":\"" + PluginAPI.getUid() + "\"}", "true", ""), recorder.calls);
    }

    @Test
    public void moreGameAsksEveryChannel() {
        PluginAPI.channelList.add(recorder);
        PluginAPI.moreGame();
        assertEquals(Collections.singletonList("moreGame"), recorder.calls);
    }

    @Test
    public void privacyTexts() {
        // Each call should open a dialog whose view is a WebView loading a page from the app's
        // assets.
        PluginAPI.showUserProtocol();
        assertProtocol("隐私政策", "file:///android_asset/privacy_policy.html");
        PluginAPI.showTomatoProtocol();
        assertProtocol("用户协议", "file:///android_asset/user_agreement.html");
    }

    /**
     * Reads the title of the latest dialog and the last URL its WebView loaded; the cast throws if
     * the dialog's view is not a WebView.
     */
    private void assertProtocol(String title, String url) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(url, shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
    }

    @Test
    public void engineGetsEachCallbackAsScript() throws Exception {
        // Calls made without a callback should report back as JavaScript text through the engine
        // bridge, which prints one evalString line per script into the captured output.
        PluginAPI.playScreenOrVideo(-1);
        PluginAPI.playFullVideo(0);
        PluginAPI.playNative(0);
        PluginAPI.playNative(0, 0, 0, 100, 50);
        PluginAPI.hideNative();
        PluginAPI.pay(1);
        PluginAPI.login();
        PluginAPI.loginWithInfo();
        // The native result is JSON inside a JS string literal, so it is escaped twice. The Java
        // source \\\" becomes \" in the script.
        String[] scripts = {"adCallback(true)", "adCallback(true)", "nativeCallback(\"{\\\"product\\\":\\\"oppo\\\",\\\"id\\\":\\\"oppo_native_1\\\"}\")",
                "nativeCallback(true)", "payCallback(1,1)", "loginCallback(true)",
                "loginWithInfo(\"{\\\"uid\\\":\\\"" + PluginAPI.getUid() + "\\\"}\")"};
        StringBuilder expected = new StringBuilder();
        for (String script : scripts) {
            expected.append("evalString: PluginAPI.").append(script).append(System.lineSeparator());
        }
        // endsWith rather than equals, because init and ad loading print earlier lines. The
        // separator matches the line ending that println writes.
        assertTrue(engineOutput().endsWith(expected.toString()));
    }
}
