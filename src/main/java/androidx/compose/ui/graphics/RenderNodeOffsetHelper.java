/*
 * Moves a RenderNode horizontally by an offset, or sets its full bounds in pixels.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeOffsetHelper {

    public static void offsetLeftAndRight(RenderNode node, int offset) {
        node.offsetLeftAndRight(offset);
    }

    public static void setNodePosition(RenderNode node, int left, int top, int right, int bottom) {
        // The bounds are given in left, top, right, bottom order.
        node.setPosition(left, top, right, bottom);
    }
}
