/*
 * Returns the owner's current layer state, read afresh on each call.
 */
package app.stickers.state

import editor.sticker.StickersUiState

internal class ReloadAction(private val owner: StickersStateHolder) : () -> StickersUiState {
    override fun invoke(): StickersUiState = owner.getLayerState()
}
