/*
 * Closed set of effects: navigate to image generation with a request, exit with an in-paint
 * response, or show a generic error.
 */
package inpaint.history

import app.imagegen.ImageGenerationViewModel
import inpaint.InPaintUseCase.InPaintResponse

internal sealed interface InPaintHistoryEffect {

    data class NavigateToImageGeneration(
        val request: ImageGenerationViewModel.GenerationRequest,
    ) : InPaintHistoryEffect

    data class ExitWithResponse(val response: InPaintResponse) : InPaintHistoryEffect

    data object ShowGenericError : InPaintHistoryEffect
}
