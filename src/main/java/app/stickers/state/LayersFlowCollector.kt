/*
 * Sits between a stream of pairs, each a layer state with an optional selected font style, and a
 * downstream collector. When a font style is present, the sticker lists of both layers go through
 * StickersStateHolder.updateFontStyledStickers before the rebuilt state is forwarded. Otherwise
 * the state is forwarded exactly as it arrived.
 */
package app.stickers.state

import editor.sticker.StickersUiState
import kotlinx.coroutines.flow.FlowCollector

internal class LayersFlowCollector(
    private val upstream: FlowCollector<StickersUiState>,
    private val owner: StickersStateHolder
) : FlowCollector<Pair<StickersUiState, StickersStateHolder.FontStyledStickerInfo?>> {
    override suspend fun emit(value: Pair<StickersUiState, StickersStateHolder.FontStyledStickerInfo?>) {
        val (layerState, info) = value
        val finalState = if (info != null) {
            val bg = layerState.backgroundLayer
            val bgStickers = bg?.stickers
            val fgStickers = layerState.foregroundLayer.stickers
            val bgUpdated = bgStickers?.let { StickersStateHolder.updateFontStyledStickers(owner, it, info) }
            val fgUpdated = StickersStateHolder.updateFontStyledStickers(owner, fgStickers, info)
            // requireNotNull runs only when a background exists, because bg?.copy skips its
            // argument when bg is null.
            val newBg = bg?.copy(stickers = requireNotNull(bgUpdated))
            layerState.copy(
                backgroundLayer = newBg,
                foregroundLayer = layerState.foregroundLayer.copy(stickers = fgUpdated)
            )
        } else {
            layerState
        }
        upstream.emit(finalState)
    }
}
