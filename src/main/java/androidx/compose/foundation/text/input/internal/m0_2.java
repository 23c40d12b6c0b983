/*
 * Constructs and discards a leave-custom-audience request builder, and sets the requesting origin
 * on a get-credential request builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.credentials.GetCredentialRequest;

public final class m0_2 {
    public static void b() {
        new LeaveCustomAudienceRequest.Builder();
    }

    public static void c(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
}
