/*
 * Another preview section variant, also rendering RatioInfo for the state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionPreviewBeta(state: RemixScreenState) {
    RatioInfo(state)
}
