package sticker.editor

import androidx.compose.ui.unit.IntSize
import app.stickers.state.StickersStateHolder
import app.ui.compose.intSizeAspectRatio

internal class ResizeIfEnabledLambda(
    private val state: StickersStateHolder.StickersUiLayer,
    private val editor: StickersStateHolder
) : Function1<IntSize, Unit> {

    override fun invoke(size: IntSize) {
        // Only the layer marked as the size source sets the content ratio, so other layers cannot
        // overwrite it.
        if (state.isImageSizeSource) {
            val updateIntSize = size.packedValue
            val imageAspectRatioStateHolder = editor.imageAspectRatioStateHolder
            val fileSize = intSizeAspectRatio(updateIntSize)
            val contentSize = imageAspectRatioStateHolder.contentSize
            contentSize.floatValue = fileSize
        }
    }
}
