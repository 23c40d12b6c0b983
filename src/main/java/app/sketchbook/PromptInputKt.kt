/*
 * Builds and remembers the prompt editor state for a composable. The prompt entries live in one
 * saveable MutableState that seeds the input state holder and is also shared with it. Keyboard
 * flags and an undo/redo key are kept as separate state objects. All of these are bundled into a
 * PromptEditorState.
 */
package app.sketchbook

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringArrayResource
import app.hint.model.HintState
import app.promptinput.PromptInputStateHolder
import app.promptinput.RememberPromptFeatures.rememberPromptFeatures
import app.promptinput.rememberPromptInputStateHolder
import prompts.AspectRatio
import prompts.PromptParameters
import image.generation.model.FeatureUsageInfo
import net.solbeno.glaad.R
import net.solbeno.glaad.ui.models.PromptEntry

/**
 * The default hint is read from a string-array resource during composition, with its items joined
 * by single spaces.
 */
@Composable
internal fun rememberPromptInputState(
    prompt: List<PromptEntry>,
    hint: HintState.SimpleHint = HintState.SimpleHint(
        stringArrayResource(R.array.prompt_input_hint_with_suggestions).joinToString(" ")
    ),
    remixSuggestions: List<PromptEntry> = emptyList(),
    featureUsageInfo: FeatureUsageInfo,
    savePrompt: (List<PromptEntry>) -> Unit,
    saveFeatureUsageInfo: (FeatureUsageInfo) -> Unit
): PromptEditorState {
    // This state is keyed on prompt, so passing a different list discards the saved value and
    // starts again from the new one. The same object goes to the holder as entriesState, so edits
    // made through the holder show up in PromptEditorState.
    val promptState = rememberSaveable(prompt) { mutableStateOf(prompt) }
    // The initial input is fixed apart from its entries: default aspect ratio, one output and no
    // style ids.
    val promptInputStateHolder: PromptInputStateHolder = rememberPromptInputStateHolder(
        suggestions = remixSuggestions,
        initialInput = PromptParameters(
            promptEntries = promptState.value,
            aspectRatio = AspectRatio.defaultRatio(),
            outputsCount = 1,
            styleIds = emptyList()
        ),
        entriesState = promptState,
        hint = hint,
        featureUsageInfo = featureUsageInfo,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
        features = rememberPromptFeatures(false),
    )
    // The focus flag is saveable and survives recreation, while the hide flag uses plain remember
    // and starts fresh.
    val shouldFocusKeyboard = rememberSaveable(init = FalseStateFactory)
    val shouldHideKeyboard = remember(calculation = FalseStateFactory)
    val undoRedoKey = rememberSaveable(init = EmptyListStateFactory)

    // The bundle is rebuilt only when prompt or the holder instance changes.
    return remember(prompt, promptInputStateHolder) {
        PromptEditorState(
            promptInputStateHolder,
            undoRedoKey,
            promptState,
            shouldFocusKeyboard,
            shouldHideKeyboard,
            savePrompt
        )
    }
}
