/*
 * Generation phases like ImageGenState, except success carries no image.
 */
package app.imagegen2

sealed interface ImageGenStatus {
    data object Generating : ImageGenStatus
    data class GenerationError(val cause: Throwable?) : ImageGenStatus
    data object SuccessfullyGenerated : ImageGenStatus
}
