/*
 * Composable wrapper that runs the given content and ignores the inline content id.
 */
package app.ui.compose

import androidx.compose.runtime.Composable

class InlineContentRenderer(private val content: @Composable () -> Unit) {

    @Composable
    operator fun invoke(id: String) {
        content()
    }
}
