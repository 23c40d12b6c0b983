/*
 * Saves an edited history item. If the save returns a local image, it emits an in-paint navigation
 * event carrying that image, the current session id and the item's foreground URL as a
 * placeholder. isLoading stays true for the whole step.
 */
package image.editor.ui

import inpaint.InPaintUseCase
import navigation.events.EditorEvent
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import java.io.File

class InPaintNavigationRequest(
    private val uiState: ImageEditorViewModel,
    private val repository: ImageEditorViewModel,
) {
    suspend operator fun invoke(
        item: ImageEditorHistoryItem,
        file: File?,
    ) {
        uiState.isLoading.value = true
        // Throws IllegalArgumentException if there is no current image or it has no session id.
        val sessionId = requireNotNull(repository.currentImage.get()?.sessionId)

        val localInpaintImage = repository.saveEditedImage(item, file)
        if (localInpaintImage != null) {
            val inPaintRequest = InPaintUseCase.InPaintRequest(
                imageUri = localInpaintImage,
                sessionId = sessionId,
                imagePlaceholderUrl = item.foregroundImageUrl,
            )
            repository.events.emit(EditorEvent.NavigateToInPaint(inPaintRequest))
        }
        uiState.isLoading.value = false
    }
}
