// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;

public final class AppState {
    public static AppState instance;

    public Context context;
    public ConfigData config = new ConfigData();
    public SessionData sessionData;
    public EventCommitter eventCommitter = new EventCommitter();
    public HashMap extraData;
    public HashMap referrerData;
    public double referrerElapsedSeconds;
    public boolean collectReferrers;
    public HashMap<String, Object> facebookReferrer;
    public String dtReferrer;
    public long referrersFetchedAt;

    public SharedPreferences prefs() {
        return context.getSharedPreferences("singular-pref-session", 0);
    }

    public static void onReferrersFetched(long timestamp) {
        if (instance != null) {
            instance.referrersFetchedAt = timestamp;
        }
    }
}
