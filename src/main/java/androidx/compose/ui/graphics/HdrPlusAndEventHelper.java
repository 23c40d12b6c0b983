/*
 * Static forwards that add the HDR10+ type to a media capabilities builder, create a new playback
 * error event builder, or set a track's channel count.
 */
package androidx.compose.ui.graphics;

import android.media.ApplicationMediaCapabilities;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.TrackChangeEvent;

public final class HdrPlusAndEventHelper {

    public static ApplicationMediaCapabilities.Builder addHdr10PlusType(
        ApplicationMediaCapabilities.Builder builder
    ) {
        // Returns the builder that the call returns, so calls can be chained.
        return builder.addSupportedHdrType("android.media.feature.hdr.hdr10_plus");
    }

    public static PlaybackErrorEvent.Builder createPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static void applyChannelCount(TrackChangeEvent.Builder trackBuilder, int channelCount) {
        trackBuilder.setChannelCount(channelCount);
    }
}
