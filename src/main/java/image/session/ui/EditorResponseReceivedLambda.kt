/*
 * Emits a session event, then sends the editor a history update that carries no image id.
 */
package image.session.ui

import image.editor2.ImageEditorAction

internal class EditorResponseReceivedLambda(
    private val viewModel: ImageSessionViewModel,
) {
    suspend operator fun invoke() {
        viewModel.sessionEvents.emit(Unit)
        viewModel.sessionEventChannel.emit(
            ImageEditorAction.HandleHistoryUpdate(null)
        )
    }
}
