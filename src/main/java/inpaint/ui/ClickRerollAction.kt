/*
 * Flips the reroll flag on each click, so a second tap deselects reroll.
 */
package inpaint.ui

/** Toggles the reroll selection. */
internal class ClickRerollAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    state.isRerollSelected.value = !state.isRerollSelected.value
  }
}
