/*
 * Creates the debug-named shadow RenderNode, and sets a node's camera distance for 3D transforms.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class c_2 {
    public static void d(RenderNode renderNode, float f) {
        renderNode.setCameraDistance(f);
    }

    public static RenderNode c() {
        return new RenderNode("OffscreenLayer.shadow");
    }
}
