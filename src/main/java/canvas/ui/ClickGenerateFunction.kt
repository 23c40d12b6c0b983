package canvas.ui

private class ClickGenerateFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        if (receiver.walletState.canGenerate(1)) {
            val prompts = receiver.promptState.promptsToSave()
            receiver.onGenerate(prompts)
        }
        // Prompts are committed even when the wallet cannot afford one generation.
        receiver.promptState.commit()
    }
}
