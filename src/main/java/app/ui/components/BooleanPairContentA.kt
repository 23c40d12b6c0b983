package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private object BooleanPairContentA : @Composable (Boolean, Boolean, Composer, Int) -> Unit {
  @Composable
  override fun invoke(checked: Boolean, enabled: Boolean, composer: Composer, changed: Int) {
    // Toggles are ignored, so the switch changes only when the caller passes a new checked value.
    SwitchComponents.Switch(
      checked = checked,
      enabled = enabled,
      onCheckedChange = ConsumeBooleanAction
    )
  }
}
