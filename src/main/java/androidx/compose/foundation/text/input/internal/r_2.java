/*
 * Adds a plain action, not an authentication one, to a begin-get-credential response builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialResponse;

public final class r_2 {
    public static void d(BeginGetCredentialResponse.Builder builder, Action action) {
        builder.addAction(action);
    }
}
