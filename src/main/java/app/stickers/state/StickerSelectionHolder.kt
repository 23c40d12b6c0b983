/*
 * Keeps the selected text sticker in observable Compose state, next to the overlay color state and
 * its change callback, so editing code can read and rewrite the selection in one place.
 */
package app.stickers.state

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import app.sticker.TextStickerInfo
import editor.sticker.TextStickerEntry

class StickerSelectionHolder(
    val overlayColor: State<Color>,
    val onOverlayColorChange: (Color) -> Unit
) {
    val selectedStickerState = mutableStateOf<TextStickerEntry?>(null)

    fun getSelectedSticker(): TextStickerEntry? = selectedStickerState.value

    fun hasSelectedSticker(): Boolean = getSelectedSticker() != null

    /**
     * Only the info is transformed; with nothing selected the transform is never called and the
     * selection stays null.
     */
    fun updateSelectedSticker(transform: (TextStickerInfo) -> TextStickerInfo) {
        val currentStickerEntry = getSelectedSticker()
        selectedStickerState.value = if (currentStickerEntry != null) {
            currentStickerEntry.copy(info = transform(currentStickerEntry.info))
        } else {
            null
        }
    }
}
