/*
 * Renders the given label unchanged as a Text composable with default styling.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LargeTonalButtonLabel(label: String) {
    Text(text = label)
}
