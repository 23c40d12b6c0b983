/*
 * Draws the style thumbnail for one grid index from the loaded styles.
 */
package gallery.details.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import style.picker.ui.StyleThumbnail

@Composable
private fun BoxScope.PromptGridContent(
    index: Int,
    state: RemixScreenState
) {
    // Throws if styles are still null, while an out-of-range index passes null.
    StyleThumbnail(requireNotNull(state.stylesState.value).getOrNull(index))
}
