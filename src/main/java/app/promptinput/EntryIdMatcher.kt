/*
 * Predicate that is true only for an entry whose id equals the constructor's id.
 */
package app.promptinput

import net.solbeno.glaad.ui.models.PromptEntry

/**
 * Matches prompt entries by id.
 */
internal class EntryIdMatcher(private val entryId: String) : (PromptEntry) -> Boolean {
    override fun invoke(entry: PromptEntry): Boolean {
        return entry.id == entryId
    }
}
