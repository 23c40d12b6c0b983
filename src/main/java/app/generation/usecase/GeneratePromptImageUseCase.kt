/*
 * Final step shared by the text, image, inpaint and reroll flows. It switches to the IO dispatcher
 * taken from AppDependencies, then runs a GeneratePromptImageBlock built from the trigger, the
 * guidance flag and the source label. It passes itself as useCase, which exposes the repository,
 * validity holder, dispatchers and feedback use case.
 */
package app.generation.usecase

import app.di.AppDependencies
import app.images.continuations.ImagesRepository
import app.imagegen2.ImageGenTrigger
import app.validity.ValidityHolder
import feedback.usecase.SubmitFeedbackTriggerEventUseCase
import generation.GenerationResult
import kotlinx.coroutines.withContext

class GeneratePromptImageUseCase(
    val repository: ImagesRepository,
    val validityHolder: ValidityHolder,
    val dispatchers: AppDependencies,
    val submitFeedbackTriggerEvent: SubmitFeedbackTriggerEventUseCase,
) {
    suspend fun generateImage(
        triggerGeneration: ImageGenTrigger,
        isGuidance: Boolean,
        source: String,
    ): GenerationResult = withContext(dispatchers.ioDispatcher) {
        GeneratePromptImageBlock(
            triggerGeneration = triggerGeneration,
            isGuidance = isGuidance,
            source = source,
            useCase = this@GeneratePromptImageUseCase,
        ).invoke()
    }
}
