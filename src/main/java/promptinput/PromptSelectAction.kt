/*
 * A no-argument action that passes the stored entry's category to the selection callback.
 */
package promptinput

import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

internal class PromptSelectAction(
    private val onSelect: (PromptCategory) -> Unit,
    private val entry: PromptEntry
) : () -> Unit {
    override fun invoke() {
        onSelect(entry.category)
    }
}
