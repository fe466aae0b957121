/*
 * Login answers from a flag that tests can set, pay always fails with "unpaid", and stats events
 * are only logged.
 */
package com.quavoto.plugin.plat;

import android.content.Context;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.inf.StatsBase;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 替身(stand-in)：代替游戏自带的 OPPO 游戏SDK 渠道(登录、支付、统计)，只在测试classpath上。
 * 登录默认成功，测试可设为失败；支付总是回答未支付(fail)；没有未完成的订单；统计事件只输出日志。
 */
public class ChannelOPPO extends ChannelBase implements StatsBase {
    private static final ChannelOPPO instance = new ChannelOPPO();

    private boolean loginSuccess = true;

    public static ChannelOPPO getInstance() {
        return instance;
    }

    /**
     * 仅供测试：设置登录是否成功
     */
    public void setLoginSuccess(boolean success) {
        loginSuccess = success;
    }

    @Override
    public boolean login(BooleanResultCB cb) {
        cb.OnResult(loginSuccess);
        return true;
    }

    @Override
    public boolean login(Context context, StringResultCB cb) {
        cb.OnResult(loginSuccess ? "{\"uid\":" + JSONObject.quote(UserManager.getUID()) + "}" : "");
        return true;
    }

    @Override
    public boolean pay(int order, PayCallback callback) {
        callback.fail(order, "unpaid");
        return true;
    }

    @Override
    public void sendEvent(Context context, String eventName, HashMap<String, String> params) {
        LogHelper.printI("OPPO sendEvent: " + eventName + " " + params);
    }
}
