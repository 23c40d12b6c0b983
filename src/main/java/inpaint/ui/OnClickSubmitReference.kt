/*
 * Click handler that turns a submit tap into requestExitWithResponse on the state holder.
 */
package inpaint.ui

internal class OnClickSubmitReference(
    private val receiver: InPaintStateHolder
) : () -> Unit {
  override operator fun invoke() {
    receiver.requestExitWithResponse()
  }
}
