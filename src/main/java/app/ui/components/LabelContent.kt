/*
 * Holds a string that, when invoked inside a RowScope such as badge content, renders as plain
 * Text.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class LabelContent(
    val text: String
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text)
    }
}
