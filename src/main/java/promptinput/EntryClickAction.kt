/*
 * Binds a prompt entry to a click callback as a no-argument action.
 */
package promptinput

import net.solbeno.glaad.ui.models.PromptEntry

class EntryClickAction(
    private val onClick: (PromptEntry) -> Unit,
    private val entry: PromptEntry,
) : () -> Unit {
    override fun invoke() = onClick(entry)
}
