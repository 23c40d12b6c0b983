/*
 * Creates a fresh builder for a credential provider's response to a begin-get-credential request.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.BeginGetCredentialResponse;

public final class a0_2 {
    public static BeginGetCredentialResponse.Builder b() {
        return new BeginGetCredentialResponse.Builder();
    }

    public static void e() {
    }
}
