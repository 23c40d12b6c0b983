/*
 * Sets the deletion request's domain URIs to null and returns the builder for chaining.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;

public final class l_2 {
    public static DeletionRequest.Builder c(DeletionRequest.Builder builder) {
        return builder.setDomainUris(null);
    }

    public static void f() {
    }
}
