/*
 * Builds a RerollPromptImageInvoke for each call. Arguments go by position: imageId becomes its
 * prompt and isGeneratingStandalone its isRetry.
 */
package app.generation.usecase

import app.di.AppDependencies
import generation.GenerationResult
import app.images.continuations.ImagesRepository

class RerollPromptImageUseCase(
    val repository: ImagesRepository,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
) {
    suspend operator fun invoke(
        imageId: String,
        isGeneratingStandalone: Boolean,
        onResult: (List<String>) -> Unit,
    ): GenerationResult = RerollPromptImageInvoke(this, imageId, isGeneratingStandalone, onResult)()
}
