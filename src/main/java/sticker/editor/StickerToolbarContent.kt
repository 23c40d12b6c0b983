/*
 * Shows TextToolbar for the editor and fills its content slot with TextToolbarButtons for the same
 * editor.
 */
package sticker.editor

import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

class StickerToolbarContent(
    private val editor: StickersStateHolder
) {
    @Composable
    operator fun invoke() {
        TextToolbar(editor) { TextToolbarButtons(editor) }
    }
}
