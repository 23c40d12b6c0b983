/*
 * Two independent static forwards: one sets a RenderNode's elevation, and the other removes a
 * WebView's render process client by passing null.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;
import android.webkit.WebView;

public final class ElevationWebViewHelper {

    public static void applyElevation(RenderNode node, float elevation) {
        node.setElevation(elevation);
    }

    public static void clearRenderProcessClient(WebView webView) {
        webView.setWebViewRenderProcessClient(null);
    }
}
