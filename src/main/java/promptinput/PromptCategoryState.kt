/*
 * Gives PromptCategory one category's slice of the shared entry list, a factory for new entries
 * and a text-change handler. Both entry creation and text changes read the shared
 * inputStateHolder.focusedEntry, and text changes also write it.
 */
package promptinput

import androidx.compose.runtime.Stable
import java.util.UUID
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

@Stable
internal class PromptCategoryState(
    val allEntries: List<PromptEntry>,
    val category: PromptCategory,
    val inputStateHolder: PromptInputScopeState,
    val onAddEntry: (entry: PromptEntry, afterId: String?) -> Unit,
    val onUpdateEntryText: (id: String, text: String) -> Unit,
    val onRemoveEntry: (PromptEntry) -> Unit,
) {
    /**
     * The filter runs again on every call and keeps the original order.
     */
    fun entriesInCategory(): List<PromptEntry> =
        allEntries.filter { it.category == category }

    fun createEntry(
        text: String,
        weight: Int?,
    ): PromptEntry {
        // The weight falls back from the argument, to the focused weight, to 0. For example,
        // createEntry("x", null) while the focused weight is 3 gives weight 3.
        return PromptEntry(
            id = UUID.randomUUID().toString(),
            text = text,
            weight = weight ?: inputStateHolder.focusedEntry.value?.weight ?: 0,
            category = category,
        )
    }

    fun onChipTextChange(text: String) {
        val focused = inputStateHolder.focusedEntry.value
        // Does nothing when no entry is focused.
        if (focused != null) {
            // The description only stays valid while the text is unchanged
            inputStateHolder.focusedEntry.value = focused.copy(
                text = text,
                description = focused.description.takeIf { focused.text == text }
            )
        }
    }
}
