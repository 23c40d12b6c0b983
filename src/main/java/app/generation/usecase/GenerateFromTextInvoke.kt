/*
 * Runs one text-to-image request. It asks the repository for a trigger and reports the image ids
 * to onResult when generation started. It then passes the trigger to GeneratePromptImageUseCase,
 * labelled "txt2img".
 */
package app.generation.usecase

import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import app.imagegen2.ImageGenTrigger
import generation.GenerationResult

class GenerateFromTextInvoke(
    private val useCase: GenerateFromTextUseCase,
    private val params: TextToImageParameters,
    private val request: SessionAction,
    private val onResult: (List<String>) -> Unit,
) {
    suspend operator fun invoke(): GenerationResult {

        val imageGenTrigger: ImageGenTrigger = useCase.repository.generateFromText(
            params = params,
            request = request,
        )

        if (imageGenTrigger is ImageGenTrigger.GenerationStarted) {
            onResult(imageGenTrigger.allImageIds)
        }

        return useCase.generatePromptImageUseCase.generateImage(
            triggerGeneration = imageGenTrigger,
            isGuidance = request is SessionAction.GenerateStandalone,
            source = "txt2img",
        )
    }
}
