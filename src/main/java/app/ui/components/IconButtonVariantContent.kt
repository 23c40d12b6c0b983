/*
 * Holds a secondary large button's arguments from construction and draws that button on each
 * invoke(). Its constructor takes the same parameters in the same order as ButtonVariantContent,
 * so the two can be built from the same arguments and differ only in the button they draw.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class IconButtonVariantContent(
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val imageVector: ImageVector,
  private val selected: Boolean,
  private val onClick: () -> Unit,
  private val content: @Composable RowScope.() -> Unit
) {
  @Composable
  operator fun invoke() {
    // Holds the same fields as ButtonVariantContent but draws the secondary button.
    secondaryLargeButton(modifier, enabled, imageVector, selected, onClick, content)
  }
}
