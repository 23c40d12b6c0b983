package ai

/**
 * Represents the state of a preview screen.
 */
sealed interface PreviewState {
	/**
	 * Previewing sessions.
	 */
	data object PreviewingSessions : PreviewState

	/**
	 * Previewing images. Can be used to only preview the upscaled images.
	 *
	 * @property onlyUpscaled Whether to only preview the upscaled images.
	 */
	data class PreviewingImages(val onlyUpscaled: Boolean) : PreviewState
}
