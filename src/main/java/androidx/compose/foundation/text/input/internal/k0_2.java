/*
 * Adds one credential option to a get-credential request builder, so repeated calls add further
 * options.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;

public final class k0_2 {
    public static void f(GetCredentialRequest.Builder builder, CredentialOption credentialOption) {
        builder.addCredentialOption(credentialOption);
    }
}
