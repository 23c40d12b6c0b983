/*
 * Two ways the background editor can end: return a response, or show a generic error.
 */
package backgroundeditor.state

import app.backgroundeditor.BackgroundEditorContract

sealed interface BackgroundEditorExit {
    data class ExitWithResponse(
        val response: BackgroundEditorContract.BackgroundEditorResponse,
    ) : BackgroundEditorExit

    data object ShowGenericError : BackgroundEditorExit
}
