/*
 * Stores referrer data on the application state and releases one latch count. It then records how
 * long the lookup took, in seconds, measured from the startTime given at construction.
 */
package app.ads;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import app.callbacks.ResultCallback;

public final class ReferrerLatchCallback implements ResultCallback {
    public final AppState appState;
    public final CountDownLatch latch;
    public final long startTime;

    public ReferrerLatchCallback(AppState appState, CountDownLatch latch, long startTime) {
        this.appState = appState;
        this.latch = latch;
        this.startTime = startTime;
    }

    @Override
    public final void onResult(@SuppressWarnings("rawtypes") HashMap data) {
        appState.referrerData = data;
        latch.countDown();
        int l = SdkUtils.FLAGS;
        long l2 = System.currentTimeMillis();
        long l3 = startTime;
        long l4 = l2 - l3;
        // Elapsed milliseconds become seconds, so 2500 ms stores 2.5; startTime must be a
        // System.currentTimeMillis reading for the difference to be meaningful.
        double d = l4 * 0.001;
        appState.referrerElapsedSeconds = d;
        return;
    }
}
