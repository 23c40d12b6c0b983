package sticker.editor

import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

internal class StickerEditorLambda(private val editor: StickersStateHolder, private val index : Int) {
    @Composable
    operator fun invoke() {
        // Only the editor is forwarded; the index is ignored.
        FontOptionsSheet(editor)
    }
}
