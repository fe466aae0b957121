package org.cocos2dx.lib;

/**
 * 替身(stand-in)：代替 Cocos2d-x 引擎的 JS 桥，只在测试classpath上。没有JS引擎，只打印收到的脚本。
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only prints, unlike Cocos2d-x, which evaluates the script.
        System.out.println("evalString: " + script);
    }
}
