/*
 * Registers an attribution source URI with the measurement manager, passing null as the input
 * event; success or failure reaches outcomeReceiver on the given executor.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

public final class j_2 {
    public static void f(MeasurementManager measurementManager, Uri uri, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.registerSource(uri, null, executor, outcomeReceiver);
    }

    public static void e() {
    }

    public static void g() {
    }
}
