/*
 * Draws a small count badge from an index and a modifier captured at construction, passing the
 * index first.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ModifierIntsContent(
  private val modifier: Modifier,
  private val index: Int
) {
  @Composable
  operator fun invoke() {
    BadgeComponents.SmallCountBadge(index, modifier)
  }
}
