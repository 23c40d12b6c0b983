package lorberia

import ai.PreviewState

/**
 * The profile's content tabs: my images or my creation sessions, each with the preview query it
 * pages.
 */
enum class PreviewingMode(val contentType: PreviewState) {
    IMAGES(PreviewState.PreviewingImages(onlyUpscaled = false)),
    SESSIONS(PreviewState.PreviewingSessions),
}
