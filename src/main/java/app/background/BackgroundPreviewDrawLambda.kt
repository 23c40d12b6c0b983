/*
 * Draws the editor's solid background color into a rectangle that has the crop image's aspect
 * ratio, centered in the canvas, and then draws the composable's own content on top.
 */
package app.background

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import backgroundeditor.state.HistoryItem

internal class BackgroundPreviewDrawLambda(
    private val state: BackgroundEditorState,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        val size = scope.size
        val cropSize = state.cropSize
        // Example: a 1000x500 crop on a 400x400 canvas gives fill ratio 2, so height ratio 0.5 and
        // padding 0.25, yielding Rect(0, 100, 400, 300); a 500x1000 crop takes the first branch
        // with side padding 0.25.
        val image = if (cropSize != null) {
            val cropAspect = cropSize.width.toFloat() / cropSize.height
            val canvasAspect = size.width / size.height
            val imageFillRatio = cropAspect / canvasAspect
            val resultFillRatio = if (imageFillRatio < 1f) {
                val padding = (1f - imageFillRatio) / 2
                Rect(padding, 0f, padding + imageFillRatio, 1f)
            } else {
                val heightRatio = 1f / imageFillRatio
                val padding = (1f - heightRatio) / 2
                Rect(0f, padding, 1f, heightRatio + padding)
            }
            Rect(
                resultFillRatio.left * size.width,
                resultFillRatio.top * size.height,
                resultFillRatio.right * size.width,
                resultFillRatio.bottom * size.height,
            )
        } else {
            // Until the crop size is known the rectangle is empty, so no color shows.
            Rect.Zero
        }
        val color = when (val item = state.uiState.currentHistoryItem) {
            is HistoryItem.WithColorBackground -> Color(item.backgroundArgb)
            else -> Color.Transparent
        }
        scope.drawRect(
            color = color,
            topLeft = image.topLeft,
            size = image.size,
        )
        scope.drawContent()
    }
}
