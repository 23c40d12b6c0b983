package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

/**
 * An image as the backend sends it: its urls, the input it was generated from and its
 * generation status. errorMessage is read only when status is ERROR.
 */
@Serializable
data class PromptImage(
    val id: String,
    val sessionId: String,
    val imageUrl: String,
    val thumbnailUrl: String,
    val originalImageUrl: String? = null,
    val upscaledImageUrl: String? = null,
    val modelMetadata: ModelMetadata? = null,
    val seed: Long? = null,
    val input: ImageInput? = null,
    val status: Status,
    val errorMessage: String = "",
) {
    @Serializable
    enum class Status {
        COMPLETED,
        ERROR,
        GENERATING,
    }
}
