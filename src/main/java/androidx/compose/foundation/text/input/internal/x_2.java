/*
 * Sets a deletion request builder's match behavior to 0 and returns the builder, and builds
 * calling-app info from a package name, its signing info and an origin.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;
import android.content.pm.SigningInfo;
import android.service.credentials.CallingAppInfo;

public final class x_2 {
    public static DeletionRequest.Builder a(DeletionRequest.Builder builder) {
        return builder.setMatchBehavior(0);
    }

    public static CallingAppInfo b(String packageName, SigningInfo signingInfo, String origin) {
        return new CallingAppInfo(packageName, signingInfo, origin);
    }

    public static void c() {
    }

    public static void e() {
    }
}
