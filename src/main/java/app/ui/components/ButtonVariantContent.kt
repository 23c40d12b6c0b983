/*
 * Stores every argument for a tonal large button at construction and forwards all of them
 * unchanged when invoke() runs, so each call draws the same button, because the fields never
 * change after construction.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class ButtonVariantContent(
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val imageVector: ImageVector,
  private val selected: Boolean,
  private val onClick: () -> Unit,
  private val content: @Composable RowScope.() -> Unit
) {
  @Composable
  operator fun invoke() {
    // Draws the tonal variant, with the arguments in the constructor order.
    tonalLargeButton(modifier, enabled, imageVector, selected, onClick, content)
  }
}
