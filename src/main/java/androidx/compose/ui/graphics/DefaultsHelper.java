/*
 * Static one-line wrappers around platform constructors and setters, each passing fixed or
 * caller-given values straight through with no shared state.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;

public final class DefaultsHelper {

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint() {
        // Fixed point of 1280 by 720 pixels at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // A null delegate clears the current one.
        notificationManager.setNotificationDelegate(null);
    }

    public static void disableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(false);
    }

    public static void applyAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
