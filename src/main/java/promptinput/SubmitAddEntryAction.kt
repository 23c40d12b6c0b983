/*
 * Runs the submit step while the input is in its add state and hands any new entry to the caller
 * through onSubmit.
 */
package promptinput

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import net.solbeno.glaad.ui.models.PromptEntry
import java.util.UUID

// Adds the typed text as a new entry and resets the input, or just clears focus when the text is blank.
internal class SubmitAddEntryAction(
    private val state: FocusState2.FocusedForAdd,
    private val focusManager: FocusManager,
    private val onSubmit: (PromptEntry, String?) -> Unit,
    private val holder: PromptInputScopeState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Whitespace-only text counts as blank and never creates an entry; force = false lets a
        // field that has captured focus keep it.
        if (state.text.isBlank()) {
            focusManager.clearFocus(force = false)
        } else {
            // Each entry gets a fresh random UUID string as its id, and its text passes through
            // the holder's sanitizer, while category and weight come straight from the add state.
            val newEntry = PromptEntry(
                id = UUID.randomUUID().toString(),
                text = holder.textSanitizer.capitalizeFirst(state.text),
                category = state.category,
                weight = state.weight
            )
            onSubmit(newEntry, null)
            // Replaces the submitted draft with a new add state using the holder's currently
            // selected category, which may differ from the submitted entry's category.
            holder.focusedEntry.value = FocusState2.FocusedForAdd(
                category = holder.selectedCategory.value
            )
        }
    }
}
