package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.sticker.TextStickerInfo
import app.stickers.state.StickersStateHolder

internal class EditedStickerOverlayContent(
    private val editor: StickersStateHolder,
) : (ColumnScope, TextStickerInfo, Composer, Int) -> Unit {
    override fun invoke(columnScope: ColumnScope, info: TextStickerInfo, composer: Composer, i: Int) {
        // Only the column scope, editor and composer reach the field; the info and int arguments
        // are ignored.
        TextInputField(columnScope, editor, composer)
    }
}
