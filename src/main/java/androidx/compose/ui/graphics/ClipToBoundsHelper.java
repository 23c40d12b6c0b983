package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class ClipToBoundsHelper {

    /**
     * When false, content may draw outside the node's position bounds.
     */
    public static void setClipToBounds(RenderNode node, boolean clipToBounds) {
        node.setClipToBounds(clipToBounds);
    }
}
