/*
 * Holds the repository and the shared GeneratePromptImageUseCase for text-to-image. Each call
 * builds a new GenerateFromTextInvoke, which reaches both through this instance.
 */
package app.generation.usecase

import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import app.di.AppDependencies
import generation.GenerationResult
import app.images.continuations.ImagesRepository

class GenerateFromTextUseCase(
    val repository: ImagesRepository,
    val dispatchers: AppDependencies,
    val generatePromptImageUseCase: GeneratePromptImageUseCase,
) {
    suspend operator fun invoke(
        params: TextToImageParameters,
        request: SessionAction,
        onResult: (List<String>) -> Unit,
    ): GenerationResult = GenerateFromTextInvoke(this, params, request, onResult)()
}
