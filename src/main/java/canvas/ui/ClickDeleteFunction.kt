/*
 * Delete click handler; it only sets a dialog flag and clears nothing itself.
 */
package canvas.ui

internal class ClickDeleteFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        // Opens the clear-all confirmation.
        receiver.showClearAllDialog.value = true
    }
}
