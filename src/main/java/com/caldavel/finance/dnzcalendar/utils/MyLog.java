/*
 * Writes debug messages to the Android log under one fixed tag; the private constructor stops
 * instantiation.
 */
package com.caldavel.finance.dnzcalendar.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "dnzcalendar";

    private MyLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
