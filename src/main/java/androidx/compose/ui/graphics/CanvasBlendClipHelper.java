package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class CanvasBlendClipHelper {

    // Platform types are written out to avoid the Compose Canvas and BlendMode of this package.
    public static void fillWithBlendMode(android.graphics.Canvas canvas, android.graphics.BlendMode blendMode) {
        // Color 0 is fully transparent black, so the blend mode alone sets the result.
        canvas.drawColor(0, blendMode);
    }

    public static void disableClipToBounds(RenderNode node) {
        // With clipping off, content may draw outside the node's bounds.
        node.setClipToBounds(false);
    }
}
