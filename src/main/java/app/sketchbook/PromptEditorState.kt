/*
 * Controls a prompt editor. open() shows it and takes the last saved prompts as the baseline.
 * commit() saves the edited prompts only if they differ from that baseline, then hides the editor.
 * The list to save merges text still in the focused input field with the underlying entries.
 */
package app.sketchbook

import androidx.compose.runtime.MutableState
import app.promptinput.PromptInputStateHolder
import net.solbeno.glaad.ui.models.PromptEntry
import promptinput.FocusState2

class PromptEditorState internal constructor(
    internal val underlyingStateHolder: PromptInputStateHolder,
    val initialPromptState: MutableState<List<PromptEntry>>,
    val lastSavedPrompts: MutableState<List<PromptEntry>>,
    val isShowingState: MutableState<Boolean>,
    val isShowingDiscardConfirmationState: MutableState<Boolean>,
    private val savePrompt: (List<PromptEntry>) -> Unit,
) {

    fun isShowing(): Boolean {
        return isShowingState.value
    }

    fun open() {
        isShowingState.value = true
        initialPromptState.value = lastSavedPrompts.value
    }

    fun promptsToSave(): List<PromptEntry> {
        // Unsaved focused text counts. Adding appends an entry with an empty id, and editing
        // replaces the entry with the same id. Blank focused text is ignored, and blank entries
        // are dropped from the result.
        return when (val focusState = underlyingStateHolder.inputFieldStateHolder.focusedEntry.value?.takeIf { it.text.isNotBlank() }) {
            is FocusState2.FocusedForAdd ->
                underlyingStateHolder.entries + PromptEntry(
                    id = "",
                    text = focusState.text,
                    category = focusState.category,
                    weight = focusState.weight,
                )
            is FocusState2.FocusedForEdit ->
                underlyingStateHolder.entries.map { entry -> if (entry.id == focusState.entry.id) focusState.entry else entry }
            else ->
                underlyingStateHolder.entries
        }.filter { it.text.isNotBlank() }
    }

    fun commit() {
        // Compared by list equality, so opening and committing without edits never calls
        // savePrompt.
        val pendingChange = promptsToSave().takeIf { it != initialPromptState.value }
        if (pendingChange != null) {
            savePrompt(pendingChange)
        }
        isShowingState.value = false
    }
}
