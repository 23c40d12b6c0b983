/*
 * Creates a begin-get-credential option from its id, its credential type and the bundle used to
 * query candidates.
 */
package androidx.compose.foundation.text.input.internal;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public final class s_2 {
    public static BeginGetCredentialOption a(String id, String type, Bundle candidateQueryData) {
        return new BeginGetCredentialOption(id, type, candidateQueryData);
    }
}
