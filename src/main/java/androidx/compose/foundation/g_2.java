/*
 * Sets a RenderNode's horizontal scale factor, where 1 leaves it unscaled.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class g_2 {
    public static void c(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }
}
