/*
 * A singleton (DpSize) -> Unit function that ignores the given size and does nothing.
 */
package promptinput

import androidx.compose.ui.unit.DpSize

object EmptySizeCallback : (DpSize) -> Unit {
  override fun invoke(size: DpSize) = Unit
}
