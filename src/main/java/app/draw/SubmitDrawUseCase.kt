package app.draw

import android.net.Uri
import imagecreator.colorpicker.SketchPaths
import ui.common.RequestResponseViewModel

/**
 * Pairs the request and response types. The request carries an optional background image Uri and
 * the sketch paths. The response returns the saved image Uri with the paths.
 */
class SubmitDrawUseCase : RequestResponseViewModel<SubmitDrawUseCase.DrawRequest, SubmitDrawUseCase.DrawResponse>() {
    data class DrawRequest(
        val backgroundImageUri: Uri?,
        val paths: SketchPaths,
    )

    data class DrawResponse(
        val resultImageUri: Uri,
        val paths: SketchPaths,
    )
}
