/*
 * Turns each SDK result into a script call back to the game and hands it to runScript, which
 * engine subclasses override; this base class only logs the script in debug mode.
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugin.util.LogHelper;

import org.json.JSONObject;

/**
 * 游戏引擎回调：每个回调变成脚本 PluginAPI.&lt;方法&gt;(参数)，交给引擎执行；没有引擎时只输出日志
 */
public class PlatformBase {
    public void adCallback(boolean result) {
        // Booleans and ints go in as bare literals, giving for example PluginAPI.adCallback(true).
        runScript("PluginAPI.adCallback(" + result + ")");
    }

    public void nativeCallback(boolean result) {
        runScript("PluginAPI.nativeCallback(" + result + ")");
    }

    public void nativeCallback(String result) {
        // quote makes an escaped string literal, so text with quotes or line breaks cannot break
        // the script.
        runScript("PluginAPI.nativeCallback(" + JSONObject.quote(result) + ")");
    }

    public void payCallback(int order, int status) {
        runScript("PluginAPI.payCallback(" + order + "," + status + ")");
    }

    public void checkPayCallback(int order, int status) {
        runScript("PluginAPI.checkPayCallback(" + order + "," + status + ")");
    }

    public void loginCallback(boolean result) {
        runScript("PluginAPI.loginCallback(" + result + ")");
    }

    public void loginWithInfo(String info) {
        runScript("PluginAPI.loginWithInfo(" + JSONObject.quote(info) + ")");
    }

    /**
     * 在游戏引擎中执行脚本
     */
    protected void runScript(String script) {
        LogHelper.printI("runScript: " + script);
    }

    /**
     * 通过反射调用引擎的静态方法
     */
    protected static void invokeStatic(String className, String methodName, Class<?> parameterType, Object argument) {
        try {
            // getMethod needs a public method with exactly this parameter type; a missing class, a
            // missing method or an exception thrown inside is logged and swallowed.
            Class.forName(className).getMethod(methodName, parameterType).invoke(null, argument);
        } catch (Exception e) {
            LogHelper.printE("invoke " + className + "." + methodName + " error: " + e);
        }
    }
}
