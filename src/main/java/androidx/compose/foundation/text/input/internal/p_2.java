/*
 * Adds an authentication action to a begin-get-credential response builder; each call appends
 * another action.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialResponse;

public final class p_2 {
    public static void d(BeginGetCredentialResponse.Builder builder, Action action) {
        builder.addAuthenticationAction(action);
    }

    public static void c() {
    }
}
