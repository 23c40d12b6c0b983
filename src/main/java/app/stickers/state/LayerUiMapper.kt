/*
 * Collects sticker UI states and publishes each one to the owner as a list of display layers. Each
 * state becomes an optional background layer followed by a foreground layer. Only the foreground
 * carries the owner's placeholder image URL and is marked as the image-size source.
 */
package app.stickers.state

import editor.sticker.StickersUiState
import kotlinx.coroutines.flow.FlowCollector

class LayerUiMapper(private val owner: StickersStateHolder) : FlowCollector<StickersUiState> {
    override suspend fun emit(value: StickersUiState) {
        val mappedBackground = value.backgroundLayer?.let { layer ->
            StickersStateHolder.StickersUiLayer(
                isForeground = false,
                imageUrl = layer.imageUri.toString(),
                placeholderImageUrl = null,
                stickers = layer.stickers,
                isImageSizeSource = false
            )
        }
        val placeholderUrl = owner.foregroundPlaceholderImageUrl
        val fg = StickersStateHolder.StickersUiLayer(
            isForeground = true,
            imageUrl = value.foregroundLayer.imageUri.toString(),
            placeholderImageUrl = placeholderUrl,
            stickers = value.foregroundLayer.stickers,
            isImageSizeSource = true
        )
        // The background comes first, so the list has one entry when there is no background and
        // two otherwise.
        val layers = listOfNotNull(mappedBackground, fg)
        owner.layers.value = layers
    }
}
