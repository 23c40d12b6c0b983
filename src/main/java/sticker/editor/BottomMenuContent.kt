package sticker.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.stickers.state.StickersStateHolder

internal class BottomMenuContent(private val editor: StickersStateHolder) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, i: Int) {
        // The row scope and flags are dropped; the toolbar receives only the editor and composer.
        TextToolbar(editor, composer)
    }
}
