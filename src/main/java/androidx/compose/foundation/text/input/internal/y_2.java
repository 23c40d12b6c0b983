/*
 * Builds the request a provider receives for creating a credential from its type, data bundle and
 * calling app info. Also pairs a begin-get option with the Slice that describes its credential
 * entry, and sets a deletion request's start to null, returning the builder for chaining.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;
import android.app.slice.Slice;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.CredentialEntry;

public final class y_2 {
    public static BeginCreateCredentialRequest c(String type, Bundle bundle, CallingAppInfo callingAppInfo) {
        return new BeginCreateCredentialRequest(type, bundle, callingAppInfo);
    }

    public static CredentialEntry d(BeginGetCredentialOption beginGetCredentialOption, Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static DeletionRequest.Builder a(DeletionRequest.Builder builder) {
        return builder.setStart(null);
    }
}
