/*
 * Closes the discard dialog, then navigates up, passing true to navigateUp.
 */
package canvas.ui

internal class ConfirmDiscardAndExitFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showDiscardDialog.value = false
        receiver.navigateUp(true)
    }
}
