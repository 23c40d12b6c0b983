/*
 * Defines the closed set of actions the image editor can emit: moving to the editor, to image
 * generation or back, an export notice, a generic error, applying styles and a history update.
 * Because the interface is sealed, a `when` over it can be exhaustive.
 */
package image.editor2

import app.imageeditor.ImageEditorRequestUseCase
import app.imagegen.ImageGenerationViewModel
import image.generation.model.ImageStyle2

sealed interface ImageEditorAction {
    data class NavigateToEditor(val request: ImageEditorRequestUseCase.ImageEditorRequest) : ImageEditorAction
    data class NavigateToImageGeneration(val request: ImageGenerationViewModel.GenerationRequest) : ImageEditorAction
    data object NavigateUp : ImageEditorAction
    data object NotifyImageExportedToDeviceStorage : ImageEditorAction
    data object ShowGenericError : ImageEditorAction
    data class UseStyles(val styles: List<ImageStyle2>) : ImageEditorAction

    data class HandleHistoryUpdate(
        val originalImageId: String?,
    ) : ImageEditorAction
}
