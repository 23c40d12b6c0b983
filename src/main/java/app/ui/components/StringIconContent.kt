package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class StringIconContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val onClick: () -> Unit,
  private val label: String
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // The call order is label, onClick, enabled, not the constructor's enabled, onClick, label.
    // Keep it matching tonalLargeTextButton.
    tonalLargeTextButton(modifier, imageVector, label, onClick, enabled)
  }
}
