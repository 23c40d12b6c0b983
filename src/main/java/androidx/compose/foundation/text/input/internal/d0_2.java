/*
 * Creates a get-credential request builder seeded with the given data bundle, and wraps a Slice in
 * a CreateEntry for credential creation responses.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.slice.Slice;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;
import android.service.credentials.CreateEntry;

public final class d0_2 {
    public static GetCredentialRequest.Builder b(Bundle bundle) {
        return new GetCredentialRequest.Builder(bundle);
    }

    public static CreateEntry d(Slice slice) {
        return new CreateEntry(slice);
    }
}
