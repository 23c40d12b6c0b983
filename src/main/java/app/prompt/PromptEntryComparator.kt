package app.prompt

import net.solbeno.glaad.ui.models.PromptEntry
import prompts.promptTypeOrder

/**
 * Compares only the category's promptTypeOrder. Equal categories return 0, so stable sorts keep
 * their input order.
 */
class PromptEntryComparator : Comparator<PromptEntry> {
    override fun compare(p0: PromptEntry, p1: PromptEntry): Int {
        return compareValues(p0.category.promptTypeOrder, p1.category.promptTypeOrder)
    }
}
