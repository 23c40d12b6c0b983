package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

private class TextIconContent(
  private val modifier: Modifier,
  private val imageVector: ImageVector,
  private val enabled: Boolean,
  private val onClick: () -> Unit,
  private val label: String
) {
  @Composable
  operator fun invoke() {
    // Takes the same arguments as StringIconContent but draws the medium ghost variant. 
    ghostMediumTextButton(modifier, imageVector, enabled, onClick, label)
  }
}
