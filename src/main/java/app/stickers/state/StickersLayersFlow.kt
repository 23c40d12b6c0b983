/*
 * Turns each incoming triple of UI state, pending z-order change and pending font style into a
 * pair of UI state and font style for the wrapped collector. When a z-order change is present, the
 * stickers of both layers are moved by it, the holder's move flags are refreshed and the layers
 * are rebuilt from the result.
 */
package app.stickers.state

import editor.sticker.StickerAction
import editor.sticker.StickersUiState
import kotlinx.coroutines.flow.FlowCollector
import sticker.editor.StickersByLayer
import app.descriptor.NotificationHelper.Companion.moveItemById

internal class StickersLayersFlow<T>(
    val upstream: FlowCollector<Pair<StickersUiState, StickersStateHolder.FontStyledStickerInfo?>>,
    val holder: StickersStateHolder
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only the Triple class at run time, so callers must emit triples of
        // exactly these element types; any other value throws ClassCastException.
        val triple = value as Triple<StickersUiState, StickerAction.ChangeStickerZ?, StickersStateHolder.FontStyledStickerInfo?>
        var layersState = triple.first
        val changeStickerZ = triple.second
        val fontStyledStateInfo = triple.third

            // Handle sticker z-order changes
            if (changeStickerZ != null) {
                // Get current sticker layers
                val currentStickerLayers = StickersByLayer(
                    background = layersState.backgroundLayer?.stickers,
                    foreground = layersState.foregroundLayer.stickers
                )

                // Perform the z-order change operation
                val updatedStickerLayers = currentStickerLayers.moveItemById(
                    targetId = changeStickerZ.stickerId,
                    direction = changeStickerZ.delta
                )

                // These flags change only on emissions that carry a z-order change; otherwise they
                // keep their last values.
                holder.canMoveStickerBackward.value = updatedStickerLayers.canMoveBackward
                holder.canMoveStickerForward.value = updatedStickerLayers.canMoveForward

                // Update UI layers with reordered stickers
                layersState = layersState.copy(
                    backgroundLayer = if (layersState.backgroundLayer != null) {
                        // When the state has a background layer, the moved result must also have a
                        // background list, or requireNotNull throws IllegalArgumentException.
                        layersState.backgroundLayer.copy(stickers = requireNotNull(updatedStickerLayers.stickers.background))
                    } else {
                        null
                    },
                    foregroundLayer = layersState.foregroundLayer.copy(stickers = updatedStickerLayers.stickers.foreground)
                )
            }

        // Create paired state of UI state and font styled sticker info for downstream processing
        val newValue = layersState to fontStyledStateInfo
        upstream.emit(newValue)
    }
}
