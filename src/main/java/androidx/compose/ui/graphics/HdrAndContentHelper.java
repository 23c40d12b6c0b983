/*
 * Static forwards that each pass one value into a platform media or content builder, plus an
 * unchecked cast to OutcomeReceiver; none of them keeps state.
 */
package androidx.compose.ui.graphics;

import android.media.ApplicationMediaCapabilities;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

public final class HdrAndContentHelper {

    public static ApplicationMediaCapabilities.Builder addHdr10Type(
        ApplicationMediaCapabilities.Builder builder
    ) {
        // Adds only the HDR10 format string; the HDR10+ and HLG types are added by the sibling
        // helpers.
        return builder.addSupportedHdrType("android.media.feature.hdr.hdr10");
    }

    public static OutcomeReceiver castToOutcomeReceiver(Object receiver) {
        // Unchecked: an object of another type throws ClassCastException, while null passes
        // through.
        return (OutcomeReceiver) receiver;
    }

    public static void applyTrackHeight(TrackChangeEvent.Builder trackBuilder, int height) {
        trackBuilder.setHeight(height);
    }

    public static void applyLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void applyAudioSampleRate(TrackChangeEvent.Builder trackBuilder, int sampleRate) {
        trackBuilder.setAudioSampleRate(sampleRate);
    }
}
