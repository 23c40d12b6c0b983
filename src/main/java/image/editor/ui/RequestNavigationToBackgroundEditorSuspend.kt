/*
 * Builds a background-editor request from the current image's session id, the snapshot's
 * background URI and the resolved foreground URI, then emits it as a navigation event. The loading
 * flag on outer is raised first and lowered once the event has been emitted or skipped.
 */
package image.editor.ui

import java.io.File
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import app.backgroundeditor.BackgroundEditorContract
import navigation.events.EditorEvent

internal class RequestNavigationToBackgroundEditorSuspend(
    private val outer: ImageEditorViewModel,
    private val viewModel: ImageEditorViewModel,
    private val snapshot: ImageEditorHistoryItem,
    private val uri: File?
) {
    suspend operator fun invoke() {
        outer.isLoading.value = true
        // Throws when there is no current image or its session id is null.
        val args = requireNotNull(viewModel.currentImage.get())
        // A null background URI gives a null placeholder string as well.
        val backgroundUriAsString = snapshot.backgroundImageUri?.toString()
        val sessionId = requireNotNull(args.sessionId)
        viewModel.resolveImageUri(
            uri,
            snapshot.foregroundImageUrl
        )?.let { foregroundRequestUri ->
            viewModel.events.emit(
                EditorEvent.NavigateToBackgroundEditor(
                    request = BackgroundEditorContract.BackgroundEditorRequest(
                        sessionId = sessionId,
                        backgroundUri = snapshot.backgroundImageUri,
                        backgroundPlaceholderUrl = backgroundUriAsString,
                        foregroundUri = foregroundRequestUri,
                        foregroundPlaceholderUrl = snapshot.foregroundImageUrl
                    )
                )
            )
        }
        outer.isLoading.value = false
    }
}
