/*
 * Shows one Tab that is always selected, labeled with the localized "styles" string, with a click
 * handler that does nothing.
 */
package app.navbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.Tab
import net.solbeno.glaad.R

@Composable
internal fun StylesDropdownContent() {
    Tab(
        selected = true,
        text = stringResource(R.string.styles),
        onClick = StylesNoOp
    )
}
