/*
 * Small platform wrappers: a color filter that blends color i using the given blend mode, a
 * debug-named RenderNode for graphics layers, and a setter for tappable-element insets on a window
 * insets builder.
 */
package androidx.compose.foundation;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public final class h_2 {
    public static BlendModeColorFilter a(int i, BlendMode blendMode) {
        return new BlendModeColorFilter(i, blendMode);
    }

    public static RenderNode b() {
        return new RenderNode("graphicsLayer");
    }

    public static void d(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
