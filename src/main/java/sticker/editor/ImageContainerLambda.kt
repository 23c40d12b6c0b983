package sticker.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

internal class ImageContainerLambda(
    private val editor: StickersStateHolder,
    private val content: @Composable BoxScope.() -> Unit,
    private val index: Int,
) {

    @Composable
    operator fun invoke() {
        // Only the editor and content are forwarded; the index is ignored.
        ContentBox(
            stateHolder = editor,
            content = content,
        )
    }
}
