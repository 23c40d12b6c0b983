/*
 * Emits the label string as it is in one Text element, adding no styling.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun MediumGhostButtonLabel(label: String) {
    Text(text = label)
}
