/*
 * Builds a credential option builder from its type, the data used at retrieval and the data used
 * to query candidates, and creates an empty builder for a provider's begin-create response.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CredentialOption;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialResponse;

public final class e0_2 {
    public static CredentialOption.Builder c(String type, Bundle retrievalData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, retrievalData, candidateQueryData);
    }

    public static BeginCreateCredentialResponse.Builder d() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
