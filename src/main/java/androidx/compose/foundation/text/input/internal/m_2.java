/*
 * Sets origin URIs to null on a deletion request builder and returns the builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;

public final class m_2 {
    public static DeletionRequest.Builder a(DeletionRequest.Builder builder) {
        return builder.setOriginUris(null);
    }
}
