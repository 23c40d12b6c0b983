// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.util.Log;

public final class Utils {
    public static int logLevel = 0;

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void logError(Throwable t) {
        Log.e("Attribution", "attribution SDK error", t);
    }

    public static void logException(Throwable t) {
        Log.e("Attribution", "attribution SDK exception", t);
    }
}
