/*
 * Result of requesting generation: started, with the id whose state is checked plus all image ids,
 * or failed.
 */
package app.imagegen2

sealed interface ImageGenTrigger {
    data class GenerationStarted(
        val imageIdForStateCheck: String,
        val allImageIds: List<String>
    ) : ImageGenTrigger

    data class FailedToTriggerGeneration(val cause: Throwable?) : ImageGenTrigger
}
