/*
 * A composable singleton that emits nothing, used as blank content where a composable lambda is
 * required.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object EmptyContent : @Composable (Composer, Int) -> Unit {
  @Composable
  override fun invoke(composer: Composer, changed: Int) {
    // Intentionally blank.
  }
}
