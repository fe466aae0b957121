/*
 * Returns a per-install user id: a random UUID created on the first call, saved in the private
 * "plugin_user" preferences and read back afterwards; AppConfig.setContext must run before the
 * first call.
 */
package com.quavoto.plugin.func;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavoto.plugin.helper.AppConfig;

import java.util.UUID;

/**
 * 用户id管理
 */
public class UserManager {
    /**
     * 获取用户id，第一次生成后保存在SharedPreferences中
     */
    public static synchronized String getUID() {
        SharedPreferences preferences = AppConfig.getContext().getSharedPreferences("plugin_user", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
