/*
 * Gives overridable hooks for exit, pay, pending-pay checks, login and more games; a subclass
 * overrides the ones its channel supports, and the false defaults report that the channel does not
 * handle the call.
 */
package com.quavoto.plugin.inf;

import android.content.Context;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;

/**
 * 渠道基类，默认实现表示该渠道不处理此功能
 */
public abstract class ChannelBase {
    /**
     * @return 是否由该渠道处理退出
     */
    public boolean exitGame() {
        return false;
    }

    /**
     * @return 是否由该渠道处理支付
     */
    public boolean pay(int order, PayCallback callback) {
        return false;
    }

    /**
     * 检查未处理的支付
     */
    public void checkAllPay(PayCallback callback) {
    }

    /**
     * @return 是否由该渠道处理登录
     */
    public boolean login(BooleanResultCB cb) {
        return false;
    }

    /**
     * @return 是否由该渠道处理登录(返回用户信息)
     */
    public boolean login(Context context, StringResultCB cb) {
        return false;
    }

    /**
     * 更多游戏
     */
    public void moreGame() {
    }
}
