/*
 * Thin wrappers over android.util.Log at debug and error level. The Throwable overloads log the
 * full stack trace text from Log.getStackTraceString instead of only the message.
 */
package com.drateno.android.sdk.kit;

import android.util.Log;

/**
 * The SDK's logging, over android.util.Log. Messages without a tag use the SDK's own tag.
 */
public class YLog {
    private static final String TAG = "[Drateno]";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, Throwable e) {
        Log.d(tag, Log.getStackTraceString(e));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
