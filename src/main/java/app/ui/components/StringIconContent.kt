/*
 * Keeps a tonal large text button's modifier, icon, enabled flag, click handler and label from
 * construction and passes them on at each invoke(), so every call draws the same button.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class StringIconContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val onClick: () -> Unit,
  private val label: String
) {
  @Composable
  operator fun invoke() {
    // Arguments go in tonalLargeTextButton's order.
    tonalLargeTextButton(modifier, imageVector, enabled, onClick, label)
  }
}
