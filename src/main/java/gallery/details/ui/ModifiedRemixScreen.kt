/*
 * Renders the remix screen by handing modifier and state to ImagePreview.
 */
package gallery.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ModifiedRemixScreen(modifier: Modifier, state: RemixScreenState) {
    ImagePreview(modifier, state)
}
