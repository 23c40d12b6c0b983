/*
 * Creates an empty measurement deletion request builder, and sets the single remote credential
 * entry on a begin-get response builder, where a later call replaces the earlier entry.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.RemoteEntry;

public final class o_2 {
    public static DeletionRequest.Builder a() {
        return new DeletionRequest.Builder();
    }

    public static void d(BeginGetCredentialResponse.Builder builder, RemoteEntry remoteEntry) {
        builder.setRemoteCredentialEntry(remoteEntry);
    }
}
