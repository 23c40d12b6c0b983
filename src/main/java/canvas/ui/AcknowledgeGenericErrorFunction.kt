package canvas.ui

internal class AcknowledgeGenericErrorFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        // Acknowledging an error clears the loading flag in the screen model.
        receiver.isLoading.value = false
    }
}
