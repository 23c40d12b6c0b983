package sticker.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import app.stickers.state.StickersStateHolder

internal class ImageContainerLambda(
    private val editor: StickersStateHolder,
    private val content: BoxScope.(Composer?, Int) -> Unit,
    private val index: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Only the editor, content and composer are forwarded; the changed flags and index are
        // ignored.
        ContentBox(
            editor = editor,
            content = content,
            composer = composer
        )
    }
}
