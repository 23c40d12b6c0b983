/*
 * Sealed set of editor events; a `when` over EditorEvent must cover every case, and each
 * navigation case carries the request for its destination.
 */
package navigation.events

import android.net.Uri
import app.backgroundeditor.BackgroundEditorContract.BackgroundEditorRequest
import app.imageeditor.ImageEditorRequestUseCase.EmptyParams
import features.stickers.StickersUseCase.StickersRequest
import inpaint.InPaintUseCase.InPaintRequest

sealed interface EditorEvent {

    /**
     * Holds no data, so one shared object serves every emission.
     */
    data object ShowGenericError : EditorEvent

    data class NavigateToStickers(val request: StickersRequest) : EditorEvent
    data class UseCombinedImageUri(val uri: Uri) : EditorEvent
    data class NavigateToInPaint(val request: InPaintRequest) : EditorEvent
    data class NavigateToBackgroundEditor(val request: BackgroundEditorRequest) : EditorEvent
    data class ExitWithResponse(val response: EmptyParams) : EditorEvent
}
