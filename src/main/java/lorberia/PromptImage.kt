/*
 * Holds one generated image with its session, the parameters that made it, its URLs, and an
 * optional checkpoint and seed.
 */
package lorberia

data class PromptImage(
    val id: String,
    val sessionId: String,
    val parameters: ImageParameters,
    val imageUrl: String,
    val thumbnailUrl: String,
    val originalImageUrl: String?,
    val upscaledImageUrl: String?,
    val checkpoint: String?,
    val seed: String?,
)
