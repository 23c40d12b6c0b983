/*
 * Declares the typed request and response payloads that a RequestResponseViewModel carries for one
 * background-editing exchange.
 */
package app.backgroundeditor

import android.net.Uri
import ui.common.RequestResponseViewModel

class BackgroundEditorContract : RequestResponseViewModel<BackgroundEditorContract.BackgroundEditorRequest, BackgroundEditorContract.BackgroundEditorResponse>() {

    /**
     * The background may lack both its URI and its placeholder URL, but the foreground requires
     * both.
     */
    data class BackgroundEditorRequest(
        val sessionId: String,
        val backgroundUri: Uri?,
        val backgroundPlaceholderUrl: String?,
        val foregroundUri: Uri,
        val foregroundPlaceholderUrl: String
    )

    data class BackgroundEditorResponse(
        val backgroundUri: Uri?,
        val foregroundUri: Uri
    )
}
