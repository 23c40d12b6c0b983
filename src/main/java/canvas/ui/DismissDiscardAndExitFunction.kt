/*
 * Closes the discard dialog without navigating away.
 */
package canvas.ui

internal class DismissDiscardAndExitFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showDiscardDialog.value = false
    }
}
