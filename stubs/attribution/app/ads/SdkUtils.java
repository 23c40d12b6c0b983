// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.content.Context;
import android.util.Log;

public final class SdkUtils {
    public static final int FLAGS = 0;

    public static void logException(Throwable t) {
        Log.e("Attribution", "attribution SDK error", t);
    }

    public static int getCounter(Context context, String name) {
        return context.getSharedPreferences("singular-counters", 0).getInt(name, 0);
    }

    public static void resetCounter(Context context, String name) {
        context.getSharedPreferences("singular-counters", 0).edit().putInt(name, 0).commit();
    }
}
