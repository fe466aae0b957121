/*
 * Demo of a host game activity that wires in the plugin: onCreate calls init, doActivityOnCreate
 * and doInitSDK in that order, and then the test calls the API the way game script would, printing
 * results to the console. PluginTestBase reuses GameActivity and settle, so any change here
 * changes every test's setup.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.StringResultCB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动示例(mvn test -Dtest=Example)：宿主游戏的Activity接入插件，然后像游戏的JS一样调用接口。
 * 结果经 Cocos2d-x 替身打印为 evalString: PluginAPI.xxx(...)。
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * 游戏的主Activity
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PluginAPI.init(this, new StringResultCB() {
                @Override
                public void OnResult(String result) {
                    System.out.println("init: \"" + result + "\"");
                }
            });
            PluginAPI.doActivityOnCreate(this);
            PluginAPI.doInitSDK(this, null);
        }
    }

    /**
     * 等后台加载完成，再执行主线程上排队的任务
     */
    static void settle() throws Exception {
        // get blocks until this empty task has run in ThreadPool. Idling the main looper
        // afterwards runs whatever background work posted there.
        ThreadPool.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output to the console, so plugin logs appear alongside the evalString
        // lines.
        ShadowLog.stream = System.out;
        // setup drives create, start and resume, so the plugin's init runs inside this call.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Without settling first, the calls below could run before ad loading has finished.
        settle();
        PluginAPI.playBanner(new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                System.out.println("playBanner: " + result);
            }
        });
        PluginAPI.playScreenOrVideo(-1);
        PluginAPI.pay(1);
        PluginAPI.login();
        PluginAPI.sendEvent("level_up", "{\"level\":2}");
        System.out.println("getUid: " + PluginAPI.getUid());
    }
}
