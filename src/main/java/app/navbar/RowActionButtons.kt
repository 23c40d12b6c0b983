/*
 * Adds two ghost medium text buttons to the given row, both sharing the no-op click handler.
 */
package app.navbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.components.ghostMediumTextButton

@Composable
internal fun RowActionButtons(scope: RowScope) {
    scope.run {
        // The index i runs over 0 and 1, so the labels are "Action 1" and "Action 2".
        repeat(2) { i ->
            ghostMediumTextButton(
                text = "Action ${i + 1}",
                onClick = ActionNoOp,
            )
        }
    }
}
