/*
 * Creates a new platform RenderNode whose debug name is always Compose.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class RenderNodeFactory {

    public static RenderNode createComposeRenderNode() {
        return new RenderNode("Compose");
    }
}
