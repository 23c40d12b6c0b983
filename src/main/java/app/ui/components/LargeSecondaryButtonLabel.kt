/*
 * Draws the label string unchanged as a single Text.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LargeSecondaryButtonLabel(label: String) {
    Text(text = label)
}
