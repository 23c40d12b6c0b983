// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicReference;

/** Tracks the app's foreground sessions from activity resume/pause callbacks. */
public final class SessionTracker {
    public boolean enabled;
    public long lastResumeTime;
    public long lastPauseTime;
    public final Host host = new Host();

    public static final class Host {
        public final AtomicReference<Handler> dispatcher = new AtomicReference<>(new Handler(Looper.getMainLooper()));
    }
}
