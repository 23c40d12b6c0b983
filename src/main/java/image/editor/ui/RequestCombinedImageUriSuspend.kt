/*
 * Saves the edited snapshot through the view model and, when a URI comes back, emits an event
 * carrying it, with loading shown throughout.
 */
package image.editor.ui

import java.io.File
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import navigation.events.EditorEvent

internal class RequestCombinedImageUriSuspend(
    private val outer: ImageEditorViewModel,
    private val viewModel: ImageEditorViewModel,
    private val snapshot: ImageEditorHistoryItem,
    private val uri: File?
) {
    suspend operator fun invoke() {
        outer.isLoading.value = true
        viewModel.saveEditedImage(snapshot, uri)?.let { imageUri ->
            viewModel.events.emit(EditorEvent.UseCombinedImageUri(imageUri))
        }
        // Reached whether or not a URI was emitted, so loading also clears on a null result.
        outer.isLoading.value = false
    }
}
