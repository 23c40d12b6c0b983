/*
 * Turns on overlapping rendering for a RenderNode and returns the boolean that the platform setter
 * reports.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class OverlappingRenderingQueryHelper {

    public static boolean enableOverlappingRenderingChecked(RenderNode node) {
        return node.setHasOverlappingRendering(true);
    }
}
