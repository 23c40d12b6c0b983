/*
 * Outcome of an image generation: a standalone image, an image stored in a session by its ids, or
 * one of three failure kinds.
 */
package generation

import ai.PromptImage2

sealed interface GenerationResult {
    data class GeneratedAsStandaloneImage(val image: PromptImage2) : GenerationResult

    data class GeneratedIntoSession(
        val sessionId: String,
        val imageId: String,
    ) : GenerationResult

    sealed interface GenerationFailure : GenerationResult {
        data object NsfwCreation : GenerationFailure

        /**
         * A plain class rather than a data object, so two instances compare equal only if they are
         * the same instance.
         */
        class GenericFailure : GenerationFailure

        data object UnknownGenerationError : GenerationFailure
    }
}
