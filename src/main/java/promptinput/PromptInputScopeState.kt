/*
 * Bundles the prompt input's shared state and decides what submitting the focused entry does. An
 * entry being edited is finished by clearing focus, a new entry is passed to SubmitAddEntryAction
 * on the scope, and nothing happens when no entry is focused.
 */
package promptinput

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.hint.model.HintState
import app.ui.compose.TextSanitizerKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

internal class PromptInputScopeState(
    val scope: CoroutineScope,
    val promptEntries : List<PromptEntry>?,
    val entryLoader: HintState?,
    val selectedCategory: MutableState<PromptCategory>,
    val focusedEntry: MutableState<FocusState2?>
) {

    val textSanitizer = TextSanitizerKt()

    fun submitFocusedEntry(onAddEntry: (PromptEntry, String?) -> Unit, focusManager: FocusManager) {
        when (val currentFocus = focusedEntry.value) {
            is FocusState2.FocusedForEdit -> {
                focusManager.clearFocus(force = false)
            }
            is FocusState2.FocusedForAdd -> {
                // This runs on the holder's scope, so cancelling that scope, as promptInput does
                // on dispose, stops a pending add.
                scope.launch {
                    SubmitAddEntryAction(currentFocus, focusManager, onAddEntry, this@PromptInputScopeState)(this)
                }
            }
            null -> {}
        }
    }

}
