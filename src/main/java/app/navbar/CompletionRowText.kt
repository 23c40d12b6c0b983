/*
 * Places a primary medium text button labeled "Completion" into the given row, with a click
 * handler that does nothing.
 */
package app.navbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.components.primaryMediumTextButton

@Composable
internal fun CompletionRowText(scope: RowScope) {
    scope.run {
        primaryMediumTextButton(
            text = "Completion",
            onClick = CompletionNoOp,
        )
    }
}
