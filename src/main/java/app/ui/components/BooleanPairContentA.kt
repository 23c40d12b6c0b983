/*
 * Draws a switch whose toggles are dropped, so only the caller's checked value decides its state.
 */
package app.ui.components

import androidx.compose.runtime.Composable

private object BooleanPairContentA {
  @Composable
  operator fun invoke(checked: Boolean, enabled: Boolean) {
    Switch(
      checked = checked,
      enabled = enabled,
      onToggle = ConsumeBooleanAction
    )
  }
}
