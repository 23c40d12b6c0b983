// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package playreferrer;

import android.content.Context;
import referrer.PlayReferrerListener;

/** The Play install referrer service is not available here: setup always ends unconnected. */
public final class PlayReferrerClient {
    public PlayReferrerClient(Context context) {
    }

    public void startConnection(PlayReferrerListener listener) {
        listener.onSetupFinished(false);
    }
}
