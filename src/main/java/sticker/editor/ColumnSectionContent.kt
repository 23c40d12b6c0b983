/*
 * Composable wrapper that passes the view model and a content lambda to EditorColumn and adds no
 * logic of its own; the lambda takes a ColumnScope and a TextStickerInfo.
 */
package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder
import app.sticker.TextStickerInfo

private class ColumnSectionContent(private val viewModel: StickersStateHolder, private val content: @Composable (ColumnScope, TextStickerInfo) -> Unit) {
    @Composable
    operator fun invoke() {
        EditorColumn(
            viewModel,
            content
        )
    }
}
