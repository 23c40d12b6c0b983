/*
 * Sets the end of a deletion request builder's time range to null and returns the builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;

public final class z_2 {
    public static DeletionRequest.Builder a(DeletionRequest.Builder builder) {
        return builder.setEnd(null);
    }

    public static void c() {
    }

    public static void e() {
    }
}
