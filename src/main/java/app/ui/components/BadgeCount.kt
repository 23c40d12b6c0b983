package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class BadgeCount(private val count: Int) : @Composable RowScope.() -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    // Prints the raw integer, so zero and negative values show as is, e.g. "-3".
    Text(text = count.toString())
  }
}
