/*
 * Creates the debug-named RenderNode for edge-effect overscroll drawing, and assigns an outline to
 * a node.
 */
package androidx.compose.foundation;

import android.graphics.Outline;
import android.graphics.RenderNode;

public final class f_2 {
    public static RenderNode b() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static void c(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }
}
