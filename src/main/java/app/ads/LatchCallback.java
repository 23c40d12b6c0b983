/*
 * Stores a result map on the application state and then releases one latch count. A thread waiting
 * on the latch therefore sees the data once it wakes.
 */
package app.ads;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import app.callbacks.ResultCallback;

public final class LatchCallback implements ResultCallback {
    public final AppState appState;
    public final CountDownLatch latch;

    public LatchCallback(AppState appState, CountDownLatch latch) {
        this.appState = appState;
        this.latch = latch;
    }

    @Override
    public final void onResult(@SuppressWarnings("rawtypes") HashMap data) {
        appState.extraData = data;
        latch.countDown();
        return;
    }
}
