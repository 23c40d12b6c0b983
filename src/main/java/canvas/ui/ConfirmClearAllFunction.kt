/*
 * Closes the clear-all dialog, resets the last saved prompts to the initial prompt state, then
 * calls clearAll.
 */
package canvas.ui

internal class ConfirmClearAllFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showClearAllDialog.value = false
        receiver.promptStateHolder.lastSavedPrompts.value = receiver.promptStateHolder.initialPromptState.value
        receiver.clearAll()
    }
}
