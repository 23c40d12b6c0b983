/*
 * Click handler that raises the state holder's action chooser flag.
 */
package inpaint.ui

internal class OnClickProceedReference(
    private val receiver: InPaintStateHolder
) : () -> Unit {
  override operator fun invoke() {
    receiver.isActionChooserOpen.value = true
  }
}
