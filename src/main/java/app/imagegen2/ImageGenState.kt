/*
 * Phases of one image generation: running, done with an image, failed with an optional cause, or
 * flagged NSFW.
 */
package app.imagegen2

import ai.PromptImage2

sealed interface ImageGenState {
    data object Generating : ImageGenState
    data class SuccessfullyGenerated(val image: PromptImage2) : ImageGenState
    data class GenerationError(val cause: Throwable?) : ImageGenState
    data object GeneratedNsfw : ImageGenState
}
