/*
 * Renders the remix screen by passing modifier and state straight to ImagePreview.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ModifiedRemixScreenRecompose(modifier: Modifier, state: RemixScreenState) {
    ImagePreview(modifier, state)
}
