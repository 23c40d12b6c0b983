/*
 * An alternate preview section that renders RatioInfo for the given state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionPreviewAlt(state: RemixScreenState) {
    RatioInfo(state)
}
