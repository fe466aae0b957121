/*
 * Loads every configured ad item: reads the item list on the background thread, then calls each
 * item's module loadAd on the main thread.
 */
package com.quavoto.plugins;

import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugins.item.ControlItem;

import java.util.ArrayList;

/**
 * 加载所有广告
 */
public class ModuleLoader {
    /**
     * 排在配置读取之后，在主线程加载每个广告配置项
     */
    public static void startLoad() {
        // The single-thread pool runs tasks in submission order, so this waits behind tasks
        // already queued there.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ControlItem> items = PluginControlDataCenter.getItems();
                GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ControlItem item : items) {
                            item.mProduct.getModule().loadAd(item);
                        }
                    }
                });
            }
        });
    }
}
