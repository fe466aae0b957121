/*
 * Task that reloads the per-position ad rules from the control file.
 */
package com.quavoto.plugins.run;

import com.quavoto.plugins.PluginControlDataCenter;

/**
 * 读取广告位配置
 */
public class GlobalConfigRunnable implements Runnable {
    @Override
    public void run() {
        PluginControlDataCenter.loadPositions();
    }
}
