/*
 * Shares one background thread, so every submitted task runs after those submitted before it.
 */
package com.quavoto.plugins;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台单线程，任务按提交顺序执行
 */
public class ThreadPool {
    private static final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    public static ExecutorService getThreadPool() {
        return threadPool;
    }
}
