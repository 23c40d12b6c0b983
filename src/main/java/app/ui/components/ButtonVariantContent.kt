package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class ButtonVariantContent(
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val imageVector: ImageVector,
  private val selected: Boolean,
  private val onClick: () -> Unit,
  private val content: @Composable RowScope.() -> Unit
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // Draws the tonal variant. Enabled and selected are moved to the end of the call, after
    // content, unlike the constructor order.
    tonalLargeButton(modifier, imageVector, onClick, content, enabled, selected)
  }
}
