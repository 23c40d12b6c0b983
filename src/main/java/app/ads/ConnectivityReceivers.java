/*
 * Reacts to connectivity broadcasts. When the device reports an active, connected network, it
 * flushes the current session's events and then commits them on a background thread. A missing or
 * disconnected network does nothing.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConnectivityReceivers {
    public static final int DEFAULT_VALUE = 0;

    public static final class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Supplies only the event committer; the flush uses the global AppState instance instead.
         */
        public final AppState appState;

        public ConnectivityReceiver(AppState appState) {
            this.appState = appState;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            final int i = DEFAULT_VALUE;
            intent.getAction();
            int l = SdkUtils.FLAGS;
            Context context2 = context;
            String str = "connectivity";
            ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService(str);
            // Returns null when no network is active, which the check below treats the same as
            // being offline.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            @SuppressWarnings("deprecation")
            boolean z = activeNetworkInfo != null;
            if (z) {
                @SuppressWarnings("deprecation")
                boolean z2 = activeNetworkInfo.isConnected();
                if (z2) {
                    // The work runs off the broadcast thread, on a single-use executor that is
                    // shut down after submission.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.execute(new Runnable() {
                        @Override
                        public final void run() {
                            AppState appState = AppState.instance;
                            SessionData sessionData = appState.sessionData;
                            EventWriter eventWriter = sessionData.eventWriter;
                            // Flush and commit run in this order on the same thread, so the commit
                            // starts only after the flush returns.
                            eventWriter.flush(sessionData, appState.context);
                            // The committer comes from the state passed to the constructor, while
                            // the flush above used AppState.instance.
                            EventCommitter eventCommitter = ConnectivityReceiver.this.appState.eventCommitter;
                            eventCommitter.commit();
                            return;
                        }
                    });
                    executorService.shutdown();
                    return;
                }
            }
            return;
        }
    }
}
