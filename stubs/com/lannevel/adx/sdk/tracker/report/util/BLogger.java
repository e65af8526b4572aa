/*
 * Stand-in for the Liquid ADX SDK's logger (an ad service, not rebuilt here): logs to Logcat.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
