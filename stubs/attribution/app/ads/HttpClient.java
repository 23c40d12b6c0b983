// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public interface HttpClient {
    interface ResponseCallback {
        void onFailure(String message);

        void onResponse(int responseCode, String responseBody);
    }
}
