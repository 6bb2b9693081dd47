package com.aitak.jni;

import android.content.Context;

/**
 * Stand-in for the vendor's native session library: the session id that the stand-in VOD client's login sets
 * and its quit clears, and the text shown for an error code.
 */
public class NativeSession {
    public static String sessionId;

    public static String getErrorMessage(Context context, int code) {
        return "Error " + code;
    }
}
