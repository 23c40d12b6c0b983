/*
 * Builds a clear-credential-state exception from its type and message, and records the calling
 * app's info on a begin-get-credential request builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.ClearCredentialStateException;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.CallingAppInfo;

public final class k_2 {
    public static ClearCredentialStateException b(String type, String message) {
        return new ClearCredentialStateException(type, message);
    }

    public static void h(BeginGetCredentialRequest.Builder builder, CallingAppInfo callingAppInfo) {
        builder.setCallingAppInfo(callingAppInfo);
    }
}
