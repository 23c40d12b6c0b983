package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class GhostButtonTextContent(
    private val text: String,
) {
    /**
     * This emits only the captured text. The scope is not used.
     */
    @Composable
    operator fun invoke(rowScope: RowScope?) {
        Text(text = text)
    }
}
