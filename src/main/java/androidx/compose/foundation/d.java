/*
 * Sets the color of the spot shadow the given RenderNode casts.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class d {
    public static void b(RenderNode renderNode, int i) {
        renderNode.setSpotShadowColor(i);
    }
}
