/*
 * Thin wrappers over single platform calls on views, RenderNodes and TLS sockets.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;
import android.view.View;

import javax.net.ssl.SSLSocket;

public final class b_2 {
    /**
     * Opts this view out of the system's automatic force-dark color conversion.
     */
    public static void e(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void d(RenderNode renderNode, boolean z) {
        renderNode.setClipToOutline(z);
    }

    public static RenderNode b() {
        return new RenderNode("OffscreenLayer.main");
    }

    /**
     * Turns on TLS session tickets for the socket through the platform SSLSockets helper.
     */
    public static void f(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Anchors the node at 0,0, so its right and bottom edges equal width and height.
     */
    public static void c(RenderNode renderNode, int width, int height) {
        renderNode.setPosition(0, 0, width, height);
    }
}
