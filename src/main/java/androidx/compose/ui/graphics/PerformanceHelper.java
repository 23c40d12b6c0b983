/*
 * Static forwards for a caller-sized video performance point, a fixed notification delegate
 * package, and turning off a RenderNode's compositing layer.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.media.MediaCodecInfo;

public final class PerformanceHelper {

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
        int width, int height, int fps
    ) {
        // Width and height are in pixels and fps in frames per second, all passed without checks.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void disableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(false, null);
    }
}
