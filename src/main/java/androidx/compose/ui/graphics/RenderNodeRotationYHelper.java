/*
 * Sets a RenderNode's rotation around the Y axis, in degrees.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeRotationYHelper {

    public static void rotateAroundY(RenderNode node, float rotationY) {
        node.setRotationY(rotationY);
    }
}
