/*
 * Back-navigation handler that hands the action to the state holder's onBackPressed.
 */
package inpaint.ui

internal class OnNavigateBackReference(
  private val receiver: InPaintStateHolder
) : () -> Unit {
  override operator fun invoke() {
    receiver.onBackPressed()
  }
}
