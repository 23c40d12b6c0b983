// Stand-in for SafeDK's Logger (the SDK is not served): writes the message to the Android log.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {}

    public static int d(String message) {
        return android.util.Log.d("SafeDK", message);
    }
}
