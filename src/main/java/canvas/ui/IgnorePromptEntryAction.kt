/*
 * Prompt-entry callback that discards every entry it receives.
 */
package canvas.ui

import net.solbeno.glaad.ui.models.PromptEntry

internal object IgnorePromptEntryAction : (PromptEntry) -> Unit {
    override fun invoke(entry: PromptEntry) {
        // do nothing
    }
}
