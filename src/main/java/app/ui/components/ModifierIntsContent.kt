package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

private class ModifierIntsContent(
  private val modifier: Modifier,
  private val index: Int
) : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // The index is passed first and the modifier second, the reverse of the constructor order.
    SmallCountBadge(index, modifier)
  }
}
