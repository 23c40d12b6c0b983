/*
 * Draws the fixed placeholder text "Input", the same string the input label shows.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private object InputPlaceholderContent : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    Text(text = "Input")
  }
}
