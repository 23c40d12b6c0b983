/*
 * Helpers for deletion requests and credential creation responses: one sets a deletion request's
 * mode to 0 and returns the builder, one wraps a Slice in an Action, and one appends a create
 * entry to a begin-create response builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;
import android.app.slice.Slice;
import android.service.credentials.Action;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.CreateEntry;

public final class w_2 {
    public static DeletionRequest.Builder a(DeletionRequest.Builder builder) {
        return builder.setDeletionMode(0);
    }

    public static Action b(Slice slice) {
        return new Action(slice);
    }

    public static void e(BeginCreateCredentialResponse.Builder builder, CreateEntry createEntry) {
        builder.addCreateEntry(createEntry);
    }
}
