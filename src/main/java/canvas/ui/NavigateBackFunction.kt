/*
 * Back handler that delegates to the screen model's onBackPressed.
 */
package canvas.ui

internal class NavigateBackFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.onBackPressed()
    }
}
