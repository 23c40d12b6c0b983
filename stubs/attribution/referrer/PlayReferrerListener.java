// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import android.content.Context;
import app.callbacks.ResultCallback;
import playreferrer.PlayReferrerClient;

public final class PlayReferrerListener {
    private final ResultCallback callback;

    public PlayReferrerListener(PlayReferrerClient client, ResultCallback callback, Context context) {
        this.callback = callback;
    }

    /** Without a Play referrer service there is no referrer: the callback gets null. */
    public void onSetupFinished(boolean connected) {
        callback.onResult(null);
    }
}
