/*
 * runOnGLThread runs the task at once on the calling thread, unlike Cocos2d-x, which queues it for
 * the GL thread.
 */
package org.cocos2dx.lib;

/**
 * 替身(stand-in)：代替 Cocos2d-x 引擎的 Cocos2dxHelper，只在测试classpath上。没有GL线程，立即执行。
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
