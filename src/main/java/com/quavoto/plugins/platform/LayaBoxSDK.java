/*
 * Evaluates each callback script directly on the calling thread through LayaBox's RunJS.
 */
package com.quavoto.plugins.platform;

/**
 * LayaBox 引擎
 */
public class LayaBoxSDK extends PlatformBase {
    @Override
    protected void runScript(String script) {
        invokeStatic("layaair.game.browser.ConchJNI", "RunJS", String.class, script);
    }
}
