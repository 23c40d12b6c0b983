/*
 * Orders prompt entries by their category's orderOf() value, so sorting groups entries by
 * category.
 */
package promptinput

import net.solbeno.glaad.ui.models.PromptEntry
import prompts.orderOf

class PromptCategoryComparator : Comparator<PromptEntry> {
    override fun compare(
        o1: PromptEntry,
        o2: PromptEntry,
    ): Int = compareValues(o1.category.orderOf(), o2.category.orderOf())
}
