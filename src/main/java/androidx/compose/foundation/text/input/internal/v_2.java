/*
 * Creates an empty begin-get-credential request builder, and sets the remote create entry on a
 * begin-create response builder, replacing any entry set before it.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.RemoteEntry;

public final class v_2 {
    public static BeginGetCredentialRequest.Builder b() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static void c(BeginCreateCredentialResponse.Builder builder, RemoteEntry remoteEntry) {
        builder.setRemoteCreateEntry(remoteEntry);
    }
}
