/*
 * Process-wide logger that sends debug, info and error messages to android.util.Log under the
 * fixed tag iplay.
 */
package com.solvetia.ai.iplay.util;

import android.util.Log;

/** 日誌 */
public class Logger {
    private static final String TAG = "iplay";
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
