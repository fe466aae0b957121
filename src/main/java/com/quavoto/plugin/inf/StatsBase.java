/*
 * A stats sink that receives an event name with string parameters.
 */
package com.quavoto.plugin.inf;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计器
 */
public interface StatsBase {
    void sendEvent(Context context, String eventName, HashMap<String, String> params);
}
