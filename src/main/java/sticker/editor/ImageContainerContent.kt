package sticker.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import app.stickers.state.StickersStateHolder

internal class ImageContainerContent(
    private val editor: StickersStateHolder,
) : Function3<BoxScope?, Composer?, Int?, Unit> {
    override fun invoke(
        boxScope: BoxScope?,
        composer: Composer?,
        intValue: Int?
    ) {
        val layers = editor.layers.value
        // Layers are drawn in list order, each image followed by its stickers, so later layers
        // paint over earlier ones.
        for (layer in layers) {
            StickerImage(
                imageUrl = layer.imageUrl,
                contentDescription = layer.placeholderImageUrl,
                onSizeResolved = ResizeIfEnabledLambda(
                    layer,
                    editor
                ),
                composer = composer
            )
            // The layer's foreground flag is passed as the overlays' enabled flag.
            StickerOverlays(layer.stickers, editor, layer.isForeground, composer)
        }
    }
}
