/*
 * Draws the fixed label text "Input". It takes no parameters, so changing the wording means
 * editing this object.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private object InputLabelContent : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    Text(text = "Input")
  }
}
