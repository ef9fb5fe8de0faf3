// Stand-in for the Umeng analytics SDK's MobclickAgent: each call is recorded in memory (calls: the method's name
// and its arguments); nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String method, Object... args) {
        StringBuilder b = new StringBuilder(method);
        // Each entry is the method name and its arguments joined by spaces, with a Context written
        // as its class's simple name, e.g. "onResume MainActivity".
        for (Object a : args) b.append(' ').append(a instanceof Context ? a.getClass().getSimpleName() : a);
        calls.add(b.toString());
    }

    public static void openActivityDurationTrack(boolean track) {
        record("openActivityDurationTrack", track);
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        record("setCatchUncaughtExceptions", catchExceptions);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void onResume(Context context) {
        record("onResume", context);
    }

    public static void onPause(Context context) {
        record("onPause", context);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent", context, eventId, attributes);
    }
}
