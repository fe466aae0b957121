/*
 * Runs each callback script in a Cocos2d-x game: the script is posted to the GL thread and
 * evaluated there through reflection.
 */
package com.quavoto.plugins.platform;

/**
 * Cocos2d-x 引擎
 */
public class CocosSDK extends PlatformBase {
    @Override
    protected void runScript(final String script) {
        invokeStatic("org.cocos2dx.lib.Cocos2dxHelper", "runOnGLThread", Runnable.class, new Runnable() {
            @Override
            public void run() {
                invokeStatic("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge", "evalString", String.class, script);
            }
        });
    }
}
