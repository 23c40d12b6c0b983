/*
 * Turns on a RenderNode's compositing layer, passing null for its paint.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeCompositingEnableHelper {

    public static void enableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(true, null);
    }
}
