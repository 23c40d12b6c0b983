/*
 * Keyboard-closing callback. It clears focus without forcing it, then reports the prompt input's
 * current entries to the change listener, so edits are published once input ends.
 */
package app.creator

import androidx.compose.ui.focus.FocusManager
import app.promptinput.PromptInputStateHolder
import net.solbeno.glaad.ui.models.PromptEntry

private class CloseKeyboardAction(
    private val focusManager: FocusManager,
    private val onPromptsChanged: Function1<List<PromptEntry>, Unit>,
    private val promptsProvider: PromptInputStateHolder
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(false)
        val current = promptsProvider.getEntries()
        onPromptsChanged.invoke(current)
    }
}
