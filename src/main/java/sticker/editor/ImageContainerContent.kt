/*
 * Draws every editor layer in list order. For each layer it shows the image first; the image's
 * resolved size may update the aspect ratio through ResizeIfEnabledLambda. The layer's sticker
 * overlays follow, enabled by its foreground flag.
 */
package sticker.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

internal class ImageContainerContent(
    private val editor: StickersStateHolder,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        val layers = editor.layers.value
        for (layer in layers) {
            StickerImage(
                imageUrl = layer.imageUrl,
                placeholderMemoryCacheKey = layer.placeholderImageUrl,
                onSizeResolved = ResizeIfEnabledLambda(
                    layer,
                    editor
                ),
            )
            StickerOverlays(layer.stickers, editor, layer.isForeground)
        }
    }
}
