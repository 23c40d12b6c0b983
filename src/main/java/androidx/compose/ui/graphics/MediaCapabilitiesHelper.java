/*
 * Static forwards that create a new application media capabilities builder, to which the HDR
 * helpers add types, and pass a dropped-frame count or a track language into metrics builders.
 */
package androidx.compose.ui.graphics;

import android.media.ApplicationMediaCapabilities;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public final class MediaCapabilitiesHelper {

    public static ApplicationMediaCapabilities.Builder createApplicationMediaCapabilitiesBuilder() {
        return new ApplicationMediaCapabilities.Builder();
    }

    public static void applyVideoFramesDropped(PlaybackMetrics.Builder builder, int framesDropped) {
        builder.setVideoFramesDropped(framesDropped);
    }

    public static void applyTrackLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }
}
