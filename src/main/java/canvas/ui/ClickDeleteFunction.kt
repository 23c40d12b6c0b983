package canvas.ui

internal class ClickDeleteFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        // Opens the clear-all confirmation, which shares the showGenerateDialog flag.
        receiver.showGenerateDialog.value = true
    }
}
