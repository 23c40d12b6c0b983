/*
 * Reduces the UI state by passing the action captured at construction to applyAction, whatever the
 * history holds. CurrentEntryReducer instead reads its entry from the history.
 */
package sticker.editor

import editor.sticker.StickerAction
import editor.sticker.StickerEditingHistory
import editor.sticker.StickersUiState

internal class StateReducerLambda(private val viewModel: StickerEditorViewModel, private val entry: StickerAction) : Function2<StickersUiState, StickerEditingHistory, StickersUiState> {
    override fun invoke(
        oldState: StickersUiState,
        oldHistory: StickerEditingHistory
    ): StickersUiState {
        return StickerEditorViewModel.applyAction(viewModel, oldState, entry)
    }
}
