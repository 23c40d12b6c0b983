package sticker.editor

import editor.sticker.StickerEditingHistory
import editor.sticker.StickersUiState

private class CurrentEntryReducer(private val viewModel: StickersViewModel) : Function2<StickersUiState, StickerEditingHistory, StickersUiState> {
    override fun invoke(oldState: StickersUiState, oldHistory: StickerEditingHistory): StickersUiState {
        // Requires nextActionIndex below actions.size, as CanRedoPredicate checks, or the list
        // lookup throws.
        val entry = oldHistory.actions[oldHistory.nextActionIndex]
        return viewModel.applyAction(oldState, entry)
    }
}
