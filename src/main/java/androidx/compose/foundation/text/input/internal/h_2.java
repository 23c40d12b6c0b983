/*
 * Adds one visible line's box, given as left, top, right and bottom, to a cursor anchor info
 * builder; h constructs a join-custom-audience request builder and discards it.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.view.inputmethod.CursorAnchorInfo;

public final class h_2 {
    public static void f(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }

    public static void h() {
        new JoinCustomAudienceRequest.Builder();
    }

    public static void d() {
    }
}
