/*
 * Function object that calls clearRequest on the background editor contract; BackgroundScreen
 * passes it as clearRequest.
 */
package app.imageeditor.nav

import app.backgroundeditor.BackgroundEditorContract

// Clears the background editor request
internal class BackgroundClearRequestRef(
    private val backgroundViewModel: BackgroundEditorContract
) : () -> Unit {
    override fun invoke() {
        backgroundViewModel.clearRequest()
    }
}
