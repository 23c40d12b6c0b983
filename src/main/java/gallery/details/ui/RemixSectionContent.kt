/*
 * A remix screen section that renders CheckpointInfo for the given state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionContent(state: RemixScreenState) {
    CheckpointInfo(state)
}
