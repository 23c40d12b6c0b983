/*
 * Builds the UI state for an undo: it inverts the most recently applied action and applies the
 * inverse through StickerEditorViewModel.applyAction.
 */
package sticker.editor

import editor.sticker.StickerAction
import editor.sticker.StickerEditingHistory
import editor.sticker.StickersUiState

internal class RevertLastActionReducer(
    private val viewModel: StickerEditorViewModel,
) : Function2<StickersUiState, StickerEditingHistory, StickersUiState> {
    override fun invoke(oldState: StickersUiState, oldHistory: StickerEditingHistory): StickersUiState {
        // oldHistory is the history before the undo, so with nextActionIndex 3 this reads
        // actions[2].
        val oldIndex = oldHistory.nextActionIndex - 1
        val action = oldHistory.actions[oldIndex]
        // Each inverse restores the earlier state. Add and remove swap at the same location, an
        // update swaps the old and new sticker, and a z change negates its delta, so +2 becomes
        // -2.
        val newAction = when (action) {
            is StickerAction.AddSticker ->
                StickerAction.RemoveSticker(action.sticker, action.z)

            is StickerAction.RemoveSticker ->
                StickerAction.AddSticker(action.sticker, action.z)

            is StickerAction.UpdateSticker ->
                StickerAction.UpdateSticker(
                    oldSticker = action.updatedSticker,
                    updatedSticker = action.oldSticker,
                )

            is StickerAction.ChangeStickerZ ->
                StickerAction.ChangeStickerZ(action.stickerId, -action.delta)
        }
        return StickerEditorViewModel.applyAction(viewModel, oldState, newAction)
    }
}
