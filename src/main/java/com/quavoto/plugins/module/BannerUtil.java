/*
 * Keeps one banner container in the activity and shows the latest banner view in it. show and hide
 * toggle the shown flag and a single delayed refresh task on the main-thread handler; when it
 * fires, the task replays the banner through PluginAPI only if it is still shown. doInit must run
 * before show or hide, since both use the container.
 */
package com.quavoto.plugins.module;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugins.PluginAPI;

/**
 * Banner容器，显示时每隔refreshTime秒重新播放一次Banner
 */
public class BannerUtil {
    private static FrameLayout container;
    private static boolean shown = false;

    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (shown) {
                PluginAPI.playBanner();
            }
        }
    };

    /**
     * 在Activity的底部或顶部放置Banner容器
     */
    public static void doInit(boolean isBottom) {
        // AppConfig's context must be an Activity here, or the cast throws.
        Activity activity = (Activity) AppConfig.getContext();
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, isBottom ? Gravity.BOTTOM : Gravity.TOP));
    }

    public static void setShown(boolean isShown) {
        shown = isShown;
    }

    public static boolean isShown() {
        return shown;
    }

    public static void show(View banner) {
        shown = true;
        container.removeAllViews();
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
        // Dropping any pending refresh first keeps only one refresh queued and restarts the
        // countdown on each show.
        GlobalHandler.getInstance().removeCallbacks(refresh);
        if (AppConfig.refreshTime > 0) {
            // The 1000L keeps the multiplication in long arithmetic.
            GlobalHandler.getInstance().postDelayed(refresh, AppConfig.refreshTime * 1000L);
        }
    }

    public static void hide() {
        shown = false;
        container.setVisibility(View.GONE);
        GlobalHandler.getInstance().removeCallbacks(refresh);
    }
}
