/*
 * A bounds callback that ignores the bounds it receives and sets the captured state to true, so
 * later calls leave it true.
 */
package app.ui.components

import androidx.compose.runtime.MutableState

private class SetStateTrueAction(private val state: MutableState<Boolean>) :
  Function1<ScrollIndicatorState.IndicatorBounds, Unit> {
  override fun invoke(it: ScrollIndicatorState.IndicatorBounds) {
    state.value = true
  }
}
