/*
 * Static forwards that add the HLG type to a media capabilities builder, create a new network
 * event builder, or set the media duration on playback metrics.
 */
package androidx.compose.ui.graphics;

import android.media.ApplicationMediaCapabilities;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;

public final class HlgAndNetworkHelper {

    public static ApplicationMediaCapabilities.Builder addHlgType(
        ApplicationMediaCapabilities.Builder builder
    ) {
        return builder.addSupportedHdrType("android.media.feature.hdr.hlg");
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static void applyMediaDurationMillis(PlaybackMetrics.Builder builder, long duration) {
        // The duration is in milliseconds and is passed unchanged as a long.
        builder.setMediaDurationMillis(duration);
    }
}
