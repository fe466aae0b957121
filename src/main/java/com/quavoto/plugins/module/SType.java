/*
 * Ad types; getType maps an ordinal, such as 2 to ScreenAd, and anything out of range to Fault.
 */
package com.quavoto.plugins.module;

/**
 * 广告类型
 */
public enum SType {
    Fault, Video, ScreenAd, Banner, Native, FullVideo;

    public static SType getType(int type) {
        SType[] types = values();
        return type >= 0 && type < types.length ? types[type] : Fault;
    }
}
