/*
 * Wraps the given slice in a credential-provider RemoteEntry.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.slice.Slice;
import android.service.credentials.RemoteEntry;

public final class b0_2 {
    public static RemoteEntry b(Slice slice) {
        return new RemoteEntry(slice);
    }
}
