// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package referrer;

import app.callbacks.ResultCallback;
import java.util.HashMap;

/** Hands a referrer lookup's result (null when there is none) to the callback. */
public final class ReferrerResultHandler implements ResultCallback {
    private final ResultCallback callback;

    public ReferrerResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(HashMap data) {
        callback.onResult(data);
    }
}
