/*
 * Links one image to its session and generation parameters, with its URLs, checkpoint and seed.
 */
package ai

data class PromptImage2(
	val id: String,
	val sessionId: String,
	val parameters: GenerationParameters,
	val imageUrl: String,
	val thumbnailUrl: String,
	val originalImageUrl: String?,
	val upscaledImageUrl: String?,
	val checkpoint: String?,
	val seed: String?
)
