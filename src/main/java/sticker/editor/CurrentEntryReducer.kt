/*
 * Computes the next UI state by passing the history entry at nextActionIndex to applyAction. The
 * index must be below actions.size, or the list lookup throws IndexOutOfBoundsException.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory
import editor.sticker.StickersUiState

internal class CurrentEntryReducer(private val viewModel: StickerEditorViewModel) : Function2<StickersUiState, StickerEditingHistory, StickersUiState> {
    override fun invoke(oldState: StickersUiState, oldHistory: StickerEditingHistory): StickersUiState {
        val entry = oldHistory.actions[oldHistory.nextActionIndex]
        return StickerEditorViewModel.applyAction(viewModel, oldState, entry)
    }
}
