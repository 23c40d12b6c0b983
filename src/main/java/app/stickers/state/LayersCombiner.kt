/*
 * Packs the layer state, z-order change and font-styled selection into a Triple in argument order,
 * unchanged, so callers can pass them on as one value.
 */
package app.stickers.state

import editor.sticker.StickerAction
import editor.sticker.StickersUiState

internal class LayersCombiner {
    suspend fun combine(
        layerState: StickersUiState,
        infoState: StickerAction.ChangeStickerZ,
        selectionState: StickersStateHolder.FontStyledStickerInfo?
    ): Triple<
        StickersUiState,
        StickerAction.ChangeStickerZ,
        StickersStateHolder.FontStyledStickerInfo?
        > = Triple(layerState, infoState, selectionState)
}
