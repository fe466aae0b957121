/*
 * Runs each callback script in a Cocos Creator 3 game by posting it to the engine's game thread,
 * reaching the engine classes only through reflection.
 */
package com.quavoto.plugins.platform;

/**
 * Cocos Creator 3 引擎
 */
public class Cocos3SDK extends PlatformBase {
    @Override
    protected void runScript(final String script) {
        invokeStatic("com.cocos.lib.CocosHelper", "runOnGameThread", Runnable.class, new Runnable() {
            @Override
            public void run() {
                invokeStatic("com.cocos.lib.CocosJavascriptJavaBridge", "evalString", String.class, script);
            }
        });
    }
}
