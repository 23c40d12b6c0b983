package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class TextIconContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val onClick: () -> Unit,
  private val label: String
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // Takes the same arguments as StringIconContent but draws the medium ghost variant. The label
    // comes before onClick and enabled.
    ghostMediumTextButton(modifier, imageVector, label, onClick, enabled)
  }
}
