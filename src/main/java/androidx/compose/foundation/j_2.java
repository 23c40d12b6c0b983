/*
 * Measures whether the text fits a single-line boring layout for this paint and direction,
 * returning its metrics or null; fallback line spacing is on and no metrics object is reused.
 */
package androidx.compose.foundation;

import android.text.BoringLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class j_2 {
    public static BoringLayout.Metrics a(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }
}
