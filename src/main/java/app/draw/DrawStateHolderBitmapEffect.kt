/*
 * Sets the UI state's image as the sketch's previous bitmap, and when an image exists, also sets
 * the content aspect ratio from its size.
 */
package app.draw

import androidx.compose.ui.graphics.asImageBitmap
import app.drawing.DrawUiState
import app.ui.compose.ContainerSizeState
import imagecreator.colorpicker.SketchState

internal suspend fun DrawStateHolderBitmapEffect(
    drawStateHolder: SketchState,
    uiState: DrawUiState,
    aspectStateHolder: ContainerSizeState,
) {
    val image = uiState.image
    drawStateHolder.previousBitmap = image?.asImageBitmap()
    if (image != null) {
        // Match the content aspect to the image
        val aspectRatio: Float = image.width.toFloat() / image.height
        // A 1920×1080 image stores about 1.778 here. A height of zero gives Infinity instead of
        // throwing an exception.
        aspectStateHolder.contentSize.floatValue = aspectRatio
    }
}
