/*
 * Adds one credential entry to a begin-get-credential response builder, so repeated calls list
 * several entries.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CredentialEntry;

public final class q_2 {
    public static void b(BeginGetCredentialResponse.Builder builder, CredentialEntry credentialEntry) {
        builder.addCredentialEntry(credentialEntry);
    }

    public static void a() {
    }
}
