// Stand-in for the Umeng analytics SDK's MobclickAgent: each call is recorded in memory (calls, readable by tests);
// nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void openActivityDurationTrack(boolean track) {
        calls.add("openActivityDurationTrack " + track);
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        calls.add("setCatchUncaughtExceptions " + catchExceptions);
    }

    public static void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        calls.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        calls.add("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        calls.add("onEvent " + eventId + " " + attributes);
    }
}
