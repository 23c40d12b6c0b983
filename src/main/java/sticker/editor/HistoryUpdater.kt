/*
 * Copies the editing history with the request's background and foreground image URIs and keeps
 * every other field of the old history.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory
import features.stickers.StickersUseCase.StickersRequest

internal class HistoryUpdater(
    private val update: StickersRequest
) : (StickerEditingHistory) -> StickerEditingHistory {
    override fun invoke(oldHistory: StickerEditingHistory): StickerEditingHistory {
        return oldHistory.copy(
            backgroundImageUri = update.backgroundImageUri,
            foregroundImageUri = update.foregroundImageUri,
        )
    }
}
