/*
 * An alternate remix section that also renders CheckpointInfo for the state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionContentAlt(state: RemixScreenState) {
    CheckpointInfo(state)
}
