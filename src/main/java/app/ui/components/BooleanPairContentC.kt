package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private object BooleanPairContentC : @Composable (Boolean, Boolean, Composer, Int) -> Unit {
  @Composable
  override fun invoke(checked: Boolean, enabled: Boolean, composer: Composer, changed: Int) {
    // This is the checked-icon version of BooleanPairContentA. Taps are discarded, so only the
    // checked argument sets the shown state.
    SwitchComponents.SwitchWithCheckedIcon(
      checked = checked,
      enabled = enabled,
      onCheckedChange = DiscardBooleanAction
    )
  }
}
