/*
 * Stores a background editor response on the contract before calling the done callback with false,
 * so the response is already in place when the callback runs.
 */
package app.imageeditor.nav

import app.backgroundeditor.BackgroundEditorContract

// Background editor response handler
internal class BackgroundResponseHandler(
    private val viewModel: BackgroundEditorContract,
    private val onDone: (Boolean) -> Unit
) : (BackgroundEditorResponse) -> Unit {
    override fun invoke(response: BackgroundEditorResponse) {
        viewModel.setResponse(response)
        onDone(false)
    }
}
