package sticker.editor

import androidx.compose.runtime.Composer
import app.stickers.state.StickersStateHolder

internal class StickerEditorLambda(private val editor: StickersStateHolder, private val index : Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Only the editor and composer are forwarded; the changed flags and index are ignored.
        ErrorOverlay(editor, composer)
    }
}
