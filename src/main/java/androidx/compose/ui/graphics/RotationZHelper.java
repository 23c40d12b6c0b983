/*
 * Sets a RenderNode's rotation around the Z axis, in degrees.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RotationZHelper {

    public static void rotateAroundZ(RenderNode node, float rotationZ) {
        node.setRotationZ(rotationZ);
    }
}
