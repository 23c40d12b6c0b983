/*
 * Draws a checked-icon switch whose toggles do nothing, leaving its state to the caller.
 */
package app.ui.components

import androidx.compose.runtime.Composable

private object BooleanPairContentC {
  @Composable
  operator fun invoke(checked: Boolean, enabled: Boolean) {
    SwitchWithCheckedIcon(
      checked = checked,
      enabled = enabled,
      onToggle = DiscardBooleanAction
    )
  }
}
