/*
 * Shows an integer count as plain decimal text, so 12 appears as "12".
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun BadgeCount(count: Int) {
    Text(text = count.toString())
}
