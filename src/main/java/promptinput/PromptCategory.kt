/*
 * Renders one category's entries as editable chips, keyed by entry id, and adds one extra chip
 * when the shared focus is FocusedForAdd for this category. A remembered PromptCategoryState
 * filters the entries, creates new ones and handles text changes. The chip callbacks write to
 * inputStateHolder.focusedEntry and selectedCategory. Those values then decide which chip is
 * enabled and whether the add chip appears. Entry changes leave only through onAddEntry,
 * onUpdateEntryText and onRemoveEntry.
 */
package promptinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import promptinput.FocusState2.FocusedForAdd
import promptinput.FocusState2.FocusedForEdit
import app.ui.compose.PlacementFadeInModifier
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

/**
 * The action parameter defaults to a no-op and is handed to every chip as onScrollTo.
 */
@Composable
internal fun PromptCategory(
    category: PromptCategory,
    entries: List<PromptEntry>,
    inputStateHolder: PromptInputScopeState,
    onAddEntry: (PromptEntry, String?) -> Unit,
    onUpdateEntryText: (String, String) -> Unit,
    onRemoveEntry: (PromptEntry) -> Unit,
    action: suspend (Int) -> Unit = {},
) {
    // The focus manager is read during composition so that the done handlers can pass it to
    // submitFocusedEntry later.
    val focusManager = LocalFocusManager.current
    // The state is rebuilt whenever the entry list or any callback changes, so its filtered list
    // and callbacks always match the latest inputs.
    val state = remember(
        category, entries, inputStateHolder, onAddEntry, onUpdateEntryText, onRemoveEntry
    ) {
        PromptCategoryState(
            allEntries = entries,
            category = category,
            inputStateHolder = inputStateHolder,
            onAddEntry = onAddEntry,
            onUpdateEntryText = onUpdateEntryText,
            onRemoveEntry = onRemoveEntry,
        )
    }

    // Keying by id keeps each chip's composition tied to its entry when entries are inserted,
    // removed or reordered.
    state.entriesInCategory().forEach { entry ->
        key(entry.id) {
            // Only the chip whose entry matches the current FocusedForEdit value is enabled.
            EditableChip(
                modifier = PlacementFadeInModifier().apply(Modifier),
                category = category,
                text = entry.text,
                index = entry.weight,
                enabled = inputStateHolder.focusedEntry.value == FocusedForEdit(entry),
                onSubmitText = { text, nextEntryText, remainFocused ->
                    // Text was split: keep the first part here and move on to a new entry for the rest
                    if (text.isNotBlank() && (nextEntryText.isNotBlank() || remainFocused)) {
                        // Weight 0 is passed explicitly, so the new entry does not inherit the
                        // focused weight. For example, if text is "a" and nextEntryText is "b", an
                        // entry "b" is added after this one, this entry keeps "a", and focus moves
                        // to "b".
                        val newEntry = state.createEntry(nextEntryText, 0)
                        onAddEntry(newEntry, entry.id)
                        onUpdateEntryText(entry.id, text)
                        inputStateHolder.focusedEntry.value = FocusedForEdit(newEntry)
                        inputStateHolder.selectedCategory.value = state.category
                    } else if (text.isNotBlank()) {
                        // The text is not split, so the edit is saved and focus is cleared.
                        onUpdateEntryText(entry.id, text)
                        inputStateHolder.focusedEntry.value = null
                    } else {
                        // Submitting blank text deletes the entry instead of saving it empty.
                        onRemoveEntry(entry)
                        inputStateHolder.focusedEntry.value = null
                    }
                },
                onFocusEvent = {
                    inputStateHolder.focusedEntry.value = FocusedForEdit(entry)
                    inputStateHolder.selectedCategory.value = category
                },
                onTextChange = state::onChipTextChange,
                onClickRemove = {
                    onRemoveEntry(entry)
                    if (state.entriesInCategory().size > 1) {
                        // The count comes from the list this state was built with. Focus moves to
                        // an empty add chip only when that list had more than one entry in this
                        // category.
                        inputStateHolder.focusedEntry.value = FocusedForAdd(text = "", category = state.category)
                    }
                },
                onClickDone = {
                    inputStateHolder.submitFocusedEntry(
                        onAddEntry = onAddEntry,
                        focusManager = focusManager,
                    )
                },
                onScrollTo = action,
            )
        }
    }

    // Extra chip for adding a new entry while this category is focused for adding
    val focusedForAdd = inputStateHolder.focusedEntry.value as? FocusedForAdd
    // The add chip appears only while the add focus targets this category.
    if (focusedForAdd?.category == state.category) {
        // The chip's text comes from focusedEntry, so updates made by onChipTextChange show up
        // here.
        EditableChip(
            category = category,
            text = inputStateHolder.focusedEntry.value?.text ?: "",
            enabled = true,
            onSubmitText = { text, nextEntryText, remainFocused ->
                val focusedForAdd =
                    inputStateHolder.focusedEntry.value as? FocusedForAdd ?: return@EditableChip

                if (focusedForAdd.category == state.category) {
                    // The first part is added with a null weight, so it takes the focused weight.
                    // For example, with "x" and "y", "x" is added and the add chip continues with
                    // "y".
                    if (text.isNotBlank() && nextEntryText.isNotBlank()) {
                        onAddEntry(state.createEntry(text, null), null)
                        inputStateHolder.focusedEntry.value =
                            FocusedForAdd(text = nextEntryText, category = state.category)
                    } else if (text.isNotBlank()) {
                        onAddEntry(state.createEntry(text, null), null)
                        // When focus is kept, the new add focus uses selectedCategory, which may
                        // differ from this category.
                        if (remainFocused) {
                            inputStateHolder.focusedEntry.value =
                                FocusedForAdd(category = inputStateHolder.selectedCategory.value)
                        } else {
                            inputStateHolder.focusedEntry.value = null
                        }
                    } else {
                        // Submitting blank text adds nothing and ends the add focus.
                        inputStateHolder.focusedEntry.value = null
                    }
                }
            },
            onFocusEvent = {
                inputStateHolder.focusedEntry.value = FocusedForAdd(text = "", category = state.category)
            },
            onTextChange = state::onChipTextChange,
            onClickRemove = {
                inputStateHolder.focusedEntry.value = null
            },
            onClickDone = {
                inputStateHolder.submitFocusedEntry(
                    onAddEntry = onAddEntry,
                    focusManager = focusManager,
                )
            },
            onScrollTo = action,
        )
    }
}
