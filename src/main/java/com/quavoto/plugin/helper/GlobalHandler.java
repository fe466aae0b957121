/*
 * Lazily creates one Handler bound to the main looper and uses it to run work on the main thread.
 */
package com.quavoto.plugin.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class GlobalHandler extends Handler {
    private static GlobalHandler instance;

    private GlobalHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized GlobalHandler getInstance() {
        if (instance == null) {
            instance = new GlobalHandler();
        }
        return instance;
    }

    /**
     * 在主线程执行，当前已是主线程时立即执行
     */
    public void executeOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
