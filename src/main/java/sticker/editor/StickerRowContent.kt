/*
 * Renders AlignAndFontRow for the view model, with the stored RowScope as implicit receiver.
 */
package sticker.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

private class StickerRowContent(private val rowScope: RowScope, private val viewModel: StickersStateHolder) {
    @Composable
    operator fun invoke() {
        with(rowScope) { AlignAndFontRow(viewModel) }
    }
}
