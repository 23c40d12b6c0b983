/*
 * Composable wrapper that passes the view model and a RowScope content lambda to TextToolbar and
 * adds no behaviour of its own.
 */
package sticker.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

private class RowContentWrapper(private val viewModel: StickersStateHolder, private val content: @Composable RowScope.() -> Unit) {
    @Composable
    operator fun invoke() {
        TextToolbar(
            viewModel,
            content
        )
    }
}
