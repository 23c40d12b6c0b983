/*
 * Sets a RenderNode's alpha from the given float in one call.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeAlphaHelper {

    public static void applyAlpha(RenderNode node, float alpha) {
        node.setAlpha(alpha);
    }
}
