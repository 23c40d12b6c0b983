/*
 * Creates a finder that walks the text's grapheme cluster boundaries as measured with the paint,
 * and builds a credential retrieval exception from its type and message.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.GetCredentialException;
import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class i_2 {
    public static GraphemeClusterSegmentFinder e(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    public static GetCredentialException d(String type, String message) {
        return new GetCredentialException(type, message);
    }
}
