/*
 * Closes the clear-all dialog without clearing anything.
 */
package canvas.ui

internal class DismissClearAllConfirmationFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showClearAllDialog.value = false
    }
}
