/*
 * Function object that passes each edited prompt list straight to onPromptsChanged unchanged.
 */
package inpaint.ui

import net.solbeno.glaad.ui.models.PromptEntry

// Forwards the edited prompt list
private class PromptListLambda(
    private val onPromptsChanged: (List<PromptEntry>) -> Unit,
) : (List<PromptEntry>) -> Unit {
    override fun invoke(prompt: List<PromptEntry>) {
        onPromptsChanged(prompt)
    }
}
