package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class IconButtonContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val selected: Boolean,
  private val onClick: () -> Unit,
  private val content: @Composable RowScope.() -> Unit
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // Arguments go in a different order from the constructor: enabled and selected come last,
    // after content. Keep them in step with primaryLargeButton.
    primaryLargeButton(modifier, imageVector, onClick, content, enabled, selected)
  }
}
