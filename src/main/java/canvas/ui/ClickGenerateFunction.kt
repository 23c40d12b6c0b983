/*
 * Starts generation only when the wallet has enough coins for a cost of 1, and commits the prompt
 * state in either case.
 */
package canvas.ui

internal class ClickGenerateFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        if (receiver.walletStateHolder.hasEnoughCoins(1)) {
            val prompts = receiver.promptStateHolder.promptsToSave()
            receiver.generate(prompts)
        }
        receiver.promptStateHolder.commit()
    }
}
