package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class LabeledIconContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val onClick: () -> Unit,
  private val label: String
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // The label goes before onClick, which is the reverse of the constructor order. Keep this
    // matching secondaryLargeTextButton.
    secondaryLargeTextButton(modifier, imageVector, label, onClick)
  }
}
