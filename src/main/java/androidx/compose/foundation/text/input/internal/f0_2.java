/*
 * Returns a new, empty request builder for the platform topics API.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.topics.GetTopicsRequest;

public final class f0_2 {
    public static GetTopicsRequest.Builder a() {
        return new GetTopicsRequest.Builder();
    }

    public static void f() {
    }
}
