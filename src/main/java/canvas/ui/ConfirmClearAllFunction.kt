package canvas.ui

private class ConfirmClearAllFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showGenerateDialog.value = false
        // Saved prompts are reset to the initial ones before the canvas is cleared.
        receiver.promptState.lastSavedPrompts.value = receiver.promptState.initialPrompts.value
        receiver.onClearAll()
    }
}
