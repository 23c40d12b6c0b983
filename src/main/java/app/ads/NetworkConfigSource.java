/*
 * Remote configuration source that fetches config over HTTP with a bounded number of retries.
 * fetchConfig builds query parameters from the current session and a stored counter, then runs a
 * RequestTask on a background thread. A network failure, non-200 status, null body or bad JSON
 * goes to scheduleRetry. scheduleRetry either queues a RetryTask after three seconds with one
 * fewer retry, or reports no config when none remain. A parsed response goes to the listener and
 * resets the counter.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfigSource extends ConfigSource {
    public static final int DEFAULT_INT = 0;

    /**
     * Must be an HttpClientImpl, since fetchConfig casts it without a check, and must be set
     * before any fetch.
     */
    public HttpClient client;

    public NetworkConfigSource() {
    }

    /**
     * retries counts the fetches still allowed after the current one. Starting at 3, failures lead
     * to fetches with 2, 1 and 0, and a failure at 0 reports onNoConfig, so at most four requests
     * are made.
     */
    public static void scheduleRetry(NetworkConfigSource src, ConfigListener listener, int retries) {
        if (retries > 0) {
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            RetryTask retryTask = new RetryTask(src, listener, retries);
            // Each retry waits a fixed 3000 ms; shutting the scheduler down right away still lets
            // the already-delayed task run.
            long time = 3000;
            TimeUnit millis = TimeUnit.MILLISECONDS;
            scheduledExecutorService.schedule(retryTask, time, millis);
            scheduledExecutorService.shutdown();
            return;
        }
        // With no listener, giving up is silent.
        if (listener == null) {
            return;
        }
        listener.onNoConfig();
    }

    @Override
    public final void requestConfig(ConfigListener listener) {
        int defaultRetries = 3;
        fetchConfig(listener, defaultRetries);
    }

    @Override
    public final void saveConfig(ConfigData configData) {
        // empty
    }

    public final void fetchConfig(final ConfigListener listener, final int retries) {
        HashMap params = new HashMap();
        int sdkVersionKey = SdkUtils.FLAGS;
        AppState appState = AppState.instance;
        SessionData session = appState.sessionData;
        // Identifying fields are added only when a session exists; otherwise the request is sent
        // without them.
        if (session != null) {
            String sdkVersion = session.sdkVersion;
            params.put("sdk", sdkVersion);
        }
        SessionData session2 = AppState.instance.sessionData;
        if (session2 != null) {
            String p = session2.packageName;
            params.put("p", p);
            String n = session2.appName;
            params.put("n", n);
            String i = session2.identifier;
            params.put("i", i);
            String v = session2.appVersion;
            params.put("v", v);
        }
        Context appContext = AppState.instance.context;
        String s = "config";
        // The counter is sent as rc only when it exceeds 3: for example, 5 sends rc=5, while 3
        // sends nothing.
        int val = SdkUtils.getCounter(appContext, s);
        int threshold = 3;
        if (val > threshold) {
            String rc = String.valueOf(val);
            params.put("rc", rc);
        }
        final HttpClient.ResponseCallback responseCallback = new HttpClient.ResponseCallback() {
            @Override
            public final void onFailure(String message) {
                NetworkConfigSource src = NetworkConfigSource.this;
                ConfigListener cfgListener = listener;

                int currentRetries = retries;
                scheduleRetry(src, cfgListener, currentRetries);
                return;
            }

            @Override
            public final void onResponse(int responseCode, String responseBody) {
                NetworkConfigSource src = NetworkConfigSource.this;
                ConfigListener cfgListener = listener;
                int currentRetries = retries;
                // Only status 200 counts as success; any other code, such as 500, uses up a retry.
                boolean isSuccess = responseCode == 200;
                if (!isSuccess) {
                    scheduleRetry(src, cfgListener, currentRetries);
                    return;
                }
                if (responseBody == null) {
                    scheduleRetry(src, cfgListener, currentRetries);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseBody);
                    ConfigData config = ConfigData.fromJson(json);
                    ConfigListener saved = cfgListener;
                    if (saved != null) {
                        saved.onConfigLoaded(config);
                    }
                    // The counter is reset only after a parsed success has been handed to the
                    // listener.
                    AppState appState = AppState.instance;
                    String s = "config";
                    SdkUtils.resetCounter(appState.context, s);
                    return;
                } catch (JSONException exception) {
                    int l = DEFAULT_INT;
                    SdkUtils.logException(exception);
                    exception.getMessage();
                    NetworkConfigSource src2 = src;
                    ConfigListener listener2 = cfgListener;
                    int nextRetries = currentRetries;
                    scheduleRetry(src2, listener2, nextRetries);
                    return;
                }
            }
        };
        HttpClient httpClient = this.client;
        HttpClientImpl httpClientImpl = (HttpClientImpl) httpClient;
        // The request runs on its own single-use executor, so fetchConfig returns before any
        // answer arrives.
        RequestTask requestTask = new RequestTask(httpClientImpl, params, responseCallback);
        java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(requestTask);
        executor.shutdown();
    }

    /**
     * Ignores its argument and, like the no-argument constructor, leaves client unset.
     */
    public NetworkConfigSource(int i) {
    }
}
