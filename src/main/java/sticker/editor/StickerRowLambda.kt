/*
 * Runs ActionButtons with the stored RowScope as receiver, so row-scoped content can be called
 * without parameters.
 */
package sticker.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

class StickerRowLambda(private val scope: RowScope, private val editor: StickersStateHolder) {
    @Composable
    operator fun invoke() {
        with(scope) { ActionButtons(editor) }
    }
}
