/*
 * Composable wrapper that renders TextInputField for the view model, with the held ColumnScope as
 * implicit receiver.
 */
package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

private class ColumnScopeContent(private val scope: ColumnScope, private val viewModel: StickersStateHolder) {
    @Composable
    operator fun invoke() {
        with(scope) { TextInputField(viewModel) }
    }
}
