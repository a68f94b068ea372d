/*
 * Thin wrappers over android.util.Log under one fixed tag; "" + msg turns a null message into the
 * text "null".
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "app4x";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
