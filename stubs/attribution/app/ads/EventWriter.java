// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.content.Context;

/** Would write the session's queued events out; there is no attribution server to take them. */
public final class EventWriter {
    public void flush(SessionData sessionData, Context context) {
    }
}
