/*
 * Declares a request/response view model whose request is an image editor request (an optional
 * session id plus an image URL) and whose parameters are an empty marker object.
 */
package app.imageeditor

import ui.common.RequestResponseViewModel
import app.imageeditor.ImageEditorRequestUseCase.EmptyParams
import app.imageeditor.ImageEditorRequestUseCase.ImageEditorRequest

class ImageEditorRequestUseCase :
        RequestResponseViewModel<ImageEditorRequest, EmptyParams>() {

    data class ImageEditorRequest(
            val sessionId: String?,
            val imageUrl: String
    )

    object EmptyParams
}
