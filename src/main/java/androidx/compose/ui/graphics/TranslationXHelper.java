/*
 * Sets a RenderNode's horizontal translation in pixels from the given float.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class TranslationXHelper {

    public static void applyTranslationX(RenderNode node, float translationX) {
        node.setTranslationX(translationX);
    }
}
