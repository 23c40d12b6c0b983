/*
 * Groups small credential, ads and text helpers: a clear-state request built from a bundle, a
 * create-credential exception built from type and message, and an empty custom audience builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.customaudience.CustomAudience;
import android.adservices.topics.GetTopicsRequest;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialException;
import android.os.Bundle;
import android.text.SegmentFinder;

public final class n0_2 {
    public static ClearCredentialStateRequest c(Bundle bundle) {
        return new ClearCredentialStateRequest(bundle);
    }

    public static CreateCredentialException d(String type, String message) {
        return new CreateCredentialException(type, message);
    }

    public static GetTopicsRequest.Builder b(GetTopicsRequest.Builder builder) {
        // Stamps a fixed SDK name literal onto the topics request builder and returns it for
        // chaining.
        return builder.setAdsSdkName("AppLovin");
    }

    public static CustomAudience.Builder a() {
        return new CustomAudience.Builder();
    }

    /**
     * Casts without checking first, so a non-SegmentFinder throws ClassCastException while null
     * passes through as null.
     */
    public static SegmentFinder f(Object obj) {
        return (SegmentFinder) obj;
    }
}
