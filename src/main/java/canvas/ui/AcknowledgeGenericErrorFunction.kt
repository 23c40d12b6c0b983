package canvas.ui

internal class AcknowledgeGenericErrorFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        // Acknowledging an error closes the error dialog of the screen model.
        receiver.showGenericErrorDialog.value = false
    }
}
