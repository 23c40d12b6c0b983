/*
 * Only for a layer marked as the image size source, turns a resolved image size into a
 * width/height ratio and stores it in the aspect-ratio holder's contentSize.
 */
package sticker.editor

import androidx.compose.ui.unit.IntSize
import app.stickers.state.StickersStateHolder

internal class ResizeIfEnabledLambda(
    private val state: StickersStateHolder.StickersUiLayer,
    private val editor: StickersStateHolder
) : Function1<IntSize, Unit> {

    override fun invoke(size: IntSize) {
        if (state.isImageSizeSource) {
            val imageAspectRatioStateHolder = editor.imageAspectRatioStateHolder
            // For example, 1200 by 800 gives 1.5.
            val fileSize = size.width.toFloat() / size.height
            val contentSize = imageAspectRatioStateHolder.contentSize
            contentSize.floatValue = fileSize
        }
    }
}
