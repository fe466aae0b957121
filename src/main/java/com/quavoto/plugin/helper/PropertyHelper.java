/*
 * Reads keys from the assets properties file, loading it on the first call only and serving every
 * later call from the cached copy.
 */
package com.quavoto.plugin.helper;

import android.content.Context;

import com.quavoto.plugin.util.LogHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets/plugin_config.properties 配置(UTF-8)，只加载一次
 */
public class PropertyHelper {
    private static Properties properties;

    public static synchronized String readConfig(Context context, String key, String defaultValue) {
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = context.getAssets().open("plugin_config.properties");
                properties.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            } catch (Exception e) {
                LogHelper.printE("读取配置失败: " + e.getMessage());
            }
        }
        return properties.getProperty(key, defaultValue);
    }
}
