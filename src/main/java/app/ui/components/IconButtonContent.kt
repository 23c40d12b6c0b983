/*
 * Captures the arguments of a primary large button and draws it when invoked. Its constructor
 * lists enabled before selected, while the call passes selected first, so reordering the call to
 * follow the constructor would swap the two Booleans without a type error.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class IconButtonContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val selected: Boolean,
  private val onClick: () -> Unit,
  private val content: @Composable RowScope.() -> Unit
) {
  @Composable
  operator fun invoke() {
    // Arguments go in primaryLargeButton's order.
    primaryLargeButton(modifier, imageVector, selected, enabled, onClick, content)
  }
}
