/*
 * Saves the edited image and leaves the editor. It combines the snapshot into a new Uri, stores it
 * in the session through the save use case, then emits ExitWithResponse on success or
 * ShowGenericError on failure. Loading is shown while this runs.
 */
package image.editor.ui

import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import navigation.events.EditorEvent
import app.imageeditor.ImageEditorRequestUseCase.EmptyParams
import result.Outcome

class SaveImageAndExitContinuation(
    private val viewModel: ImageEditorViewModel,
    private val outerViewModel: ImageEditorViewModel,
    private val historyItem: ImageEditorHistoryItem
) {
    suspend operator fun invoke() {
        invokeInternal()
    }

    private suspend fun invokeInternal() {
        viewModel.isLoading.value = true

        val saveImage = outerViewModel.saveImage
        val sessionId = requireNotNull(outerViewModel.currentImage.get()?.sessionId)
        // No cached file is passed, so the foreground is resolved from the snapshot URL. A null
        // result means an error was already emitted, hence the early return.
        val resultUri = outerViewModel.saveEditedImage(historyItem, null)

        if (resultUri == null) {
            viewModel.isLoading.value = false
            return
        }

        val saveOutcome = saveImage.invoke(sessionId, resultUri)

        when (saveOutcome) {
            is Outcome.Success -> {
                outerViewModel.events.emit(EditorEvent.ExitWithResponse(EmptyParams))
            }
            is Outcome.Failure -> {
                outerViewModel.events.emit(EditorEvent.ShowGenericError)
            }
        }

        viewModel.isLoading.value = false
    }
}
