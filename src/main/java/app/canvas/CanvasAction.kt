/*
 * Canvas screen actions: open image generation with a from-image request, crop a bitmap, or show a
 * generic error.
 */
package app.canvas

import android.graphics.Bitmap
import app.imagegen.ImageGenerationViewModel

sealed interface CanvasAction {
    data class NavigateToImageGeneration(
        val request: ImageGenerationViewModel.GenerationRequest.NewImageFromImage,
    ) : CanvasAction

    data class CropImage(
        val image: Bitmap,
    ) : CanvasAction

    data object ShowGenericError : CanvasAction
}
