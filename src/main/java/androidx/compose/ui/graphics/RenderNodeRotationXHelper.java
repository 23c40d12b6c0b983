/*
 * Sets a RenderNode's rotation around the X axis, in degrees.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeRotationXHelper {

    public static void rotateAroundX(RenderNode node, float rotationX) {
        node.setRotationX(rotationX);
    }
}
