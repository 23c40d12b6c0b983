package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.sticker.TextStickerInfo
import app.stickers.state.StickersStateHolder

internal class EditedStickerOverlayContent(
    private val editor: StickersStateHolder,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope, info: TextStickerInfo) {
        // Only the column scope and editor reach the field; the info argument is ignored.
        with(columnScope) { TextInputField(editor) }
    }
}
