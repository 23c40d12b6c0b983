/*
 * Turns on overlapping rendering for a RenderNode and discards the setter's boolean result.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeOverlappingEnableHelper {

    public static void enableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }
}
