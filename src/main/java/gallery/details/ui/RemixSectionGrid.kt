/*
 * A remix screen section that renders RelatedImagesGrid for the given state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionGrid(
    state: RemixScreenState
) {
    RelatedImagesGrid(state)
}
