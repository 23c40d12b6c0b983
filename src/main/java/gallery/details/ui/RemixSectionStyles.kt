/*
 * A remix styles section that renders RemixButton for the given state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionStyles(state: RemixScreenState) {
    RemixButton(state)
}
