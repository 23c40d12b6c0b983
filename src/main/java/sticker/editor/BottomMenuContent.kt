package sticker.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

internal class BottomMenuContent(private val editor: StickersStateHolder) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The row scope is dropped; the toolbar receives only the editor.
        TextToolbar(editor) { TextToolbarButtons(editor) }
    }
}
