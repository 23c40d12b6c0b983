package app.generation.usecase

import app.imagegen2.ImageGenState
import app.imagegen2.ImageGenTrigger
import generation.GenerationResult
import kotlinx.coroutines.delay

/**
 * Follows one triggered generation to its end: polls the state of the image the trigger names
 * until it is no longer generating, then turns it into a [GenerationResult]. A guidance
 * (standalone) generation returns the image itself, any other the session it was added to.
 */
internal class GeneratePromptImageBlock(
    private val triggerGeneration: ImageGenTrigger,
    private val isGuidance: Boolean,
    private val source: String,
    private val useCase: GeneratePromptImageUseCase,
) {
    suspend fun invoke(): GenerationResult {
        val started = when (triggerGeneration) {
            is ImageGenTrigger.FailedToTriggerGeneration -> return GenerationResult.GenerationFailure.GenericFailure()
            is ImageGenTrigger.GenerationStarted -> triggerGeneration
        }
        // The new images change the user's sessions
        useCase.validityHolder.invalidate()
        while (true) {
            when (val state = useCase.repository.getGenerationState(started.imageIdForStateCheck)) {
                ImageGenState.Generating -> delay(POLL_INTERVAL_MILLIS)
                ImageGenState.GeneratedNsfw -> return GenerationResult.GenerationFailure.NsfwCreation
                is ImageGenState.GenerationError -> return GenerationResult.GenerationFailure.GenericFailure()
                is ImageGenState.SuccessfullyGenerated -> {
                    useCase.submitFeedbackTriggerEvent()
                    return if (isGuidance) {
                        GenerationResult.GeneratedAsStandaloneImage(state.image)
                    } else {
                        GenerationResult.GeneratedIntoSession(sessionId = state.image.sessionId, imageId = state.image.id)
                    }
                }
            }
        }
    }

    private companion object {
        const val POLL_INTERVAL_MILLIS = 1000L
    }
}
