// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import java.util.HashMap;

/** The attribution server is not served: every request fails. */
public final class RequestTask implements Runnable {
    private final HttpClient.ResponseCallback callback;

    public RequestTask(HttpClientImpl client, HashMap params, HttpClient.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFailure("attribution server not available");
    }
}
