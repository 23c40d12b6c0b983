/*
 * Where an image generation stands: idle, running with its request, or finished with the view
 * model's response.
 */
package generation

import app.imagegen.ImageGenerationViewModel

sealed interface GenerationState {
    data class GenerationCompleted(val response: ImageGenerationViewModel.GenerateImageResponse) :
        GenerationState

    data object GenerationIdle : GenerationState

    data class GenerationInProgress(val request: ImageGenerationViewModel.GenerationRequest) :
        GenerationState
}
