/*
 * A remix preview section that renders TagsSection for the given state.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun RemixSectionPreview(state: RemixScreenState) {
    TagsSection(state)
}
