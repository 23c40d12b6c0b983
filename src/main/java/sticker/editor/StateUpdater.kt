/*
 * Rebuilds the background and foreground layer states from a request's image URIs and leaves the
 * rest of the UI state as it was.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory
import editor.sticker.StickersLayerState
import editor.sticker.StickersUiState
import features.stickers.StickersUseCase.StickersRequest

internal class StateUpdater(
    private val update: StickersRequest
) : (StickersUiState, StickerEditingHistory) -> StickersUiState {
    override fun invoke(oldState: StickersUiState, editingHistory: StickerEditingHistory): StickersUiState {
        // A null background URI gives no background layer, while the foreground layer is always
        // rebuilt. Both take default values for everything except imageUri.
        return oldState.copy(
            backgroundLayer = update.backgroundImageUri?.let { uri ->
                StickersLayerState(
                    imageUri = uri
                )
            },
            foregroundLayer = StickersLayerState(
                imageUri = update.foregroundImageUri
            ),
        )
    }
}
