/*
 * Rerolls a prompt. The repository returns a trigger for the given prompt and retry flag, and a
 * started generation reports its ids to onResult. generateImage then finishes the request,
 * labelled "ReRoll".
 */
package app.generation.usecase

import app.imagegen2.ImageGenTrigger
import generation.GenerationResult

class RerollPromptImageInvoke(
    private val useCase: RerollPromptImageUseCase,
    private val prompt: String?,
    private val isRetry: Boolean,
    private val onResult: (List<String>) -> Unit,
) {
    suspend operator fun invoke(): GenerationResult {

        val imageGenTrigger: ImageGenTrigger = useCase.repository.reroll(
            prompt = prompt,
            isRetry = isRetry,
        )

        if (imageGenTrigger is ImageGenTrigger.GenerationStarted) {
            onResult(imageGenTrigger.allImageIds)
        }

        return useCase.generatePromptImageUseCase.generateImage(
            triggerGeneration = imageGenTrigger,
            isGuidance = isRetry,
            source = "ReRoll",
        )
    }
}
