package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content for a button label. The string is shown exactly as given.
 */
private class LargeSecondaryButtonLabel(private val label: String) : @Composable RowScope.() -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(text = label)
  }
}
