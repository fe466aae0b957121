/*
 * Registers lifecycle listeners on the Application reached through AppConfig's context; an object
 * that does not implement the matching callback interface is ignored, so callers may pass any
 * module.
 */
package com.quavoto.plugins;

import android.app.Application;
import android.content.ComponentCallbacks;

import com.quavoto.plugin.helper.AppConfig;

/**
 * 把渠道和广告模块的生命周期回调注册到Application
 */
public class CycleManager {
    public static void addActivityCycle(Object object) {
        if (object instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) object);
        }
    }

    public static void addApplicationCycle(Object object) {
        if (object instanceof ComponentCallbacks) {
            getApplication().registerComponentCallbacks((ComponentCallbacks) object);
        }
    }

    private static Application getApplication() {
        // Needs AppConfig.setContext to have run first.
        return (Application) AppConfig.getContext().getApplicationContext();
    }
}
