/*
 * Pixel rectangle for placing an ad, measured from the screen's bottom-left corner.
 */
package com.quavoto.plugins.item;

/**
 * 显示位置(像素，原点在屏幕左下角)
 */
public class DisplayInfo {
    public int xByLeftBottom;
    public int yByLeftBottom;
    public int width;
    public int height;
}
