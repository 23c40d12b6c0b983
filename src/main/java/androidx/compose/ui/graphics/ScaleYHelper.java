/*
 * Sets a RenderNode's vertical scale factor from the given float, where 1 means unscaled.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class ScaleYHelper {

    public static void doNothing() {
    }

    public static void applyScaleY(RenderNode node, float scaleY) {
        node.setScaleY(scaleY);
    }
}
