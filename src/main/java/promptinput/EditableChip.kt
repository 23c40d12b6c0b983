/*
 * Renders one editable prompt chip whose text field edits a local copy of the chip's text.
 * EditableChip builds a ChipTextFieldStateHolder from the remembered text, focus flag, focus
 * requester and coroutine scope. It writes the chip's horizontal root position into that holder
 * and passes the holder to EditableChipTextField. EditableChipTextField routes focus events, IME
 * Done and text edits into the same holder. The chip's selected look and its remove button both
 * follow the holder's focus flag, so a single object coordinates editing, focus and scrolling.
 */
package promptinput

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.components.InputChip
import category.toCategory
import prompts.PromptCategory
import kotlinx.coroutines.launch

@Composable
fun EditableChip(
    modifier: Modifier = Modifier,
    category: PromptCategory,
    text: String,
    index: Int = 0,
    enabled: Boolean,
    onSubmitText: (category: String, text: String, requestFocus: Boolean) -> Unit,
    onFocusEvent: () -> Unit,
    onTextChange: (String) -> Unit,
    onClickRemove: () -> Unit,
    onClickDone: () -> Unit,
    onScrollTo: suspend (Int) -> Unit,
) {
    // Keyed on text, so a new text value from the caller replaces any local edits. Edits made in
    // between are kept across recompositions.
    val textState = remember(text) { mutableStateOf(text) }
    // Not keyed, so the focus flag is kept when the text parameter changes.
    val isFocused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    // The holder is rebuilt when text, index, onTextChange or onSubmitText change. A change to
    // onFocusEvent or onScrollTo alone keeps the existing holder, which still holds the earlier
    // lambdas.
    val textFieldState = remember(
        text,
        index,
        onTextChange,
        onSubmitText,
    ) {
        ChipTextFieldStateHolder(
            textState = textState,
            isFocusedState = isFocused,
            focusRequester = focusRequester,
            coroutineScope = coroutineScope,
            onTextChange = onTextChange,
            onSubmitText = onSubmitText,
            onFocusEvent = onFocusEvent,
            onScrollTo = onScrollTo,
        )
    }

    // Keyed on Unit, so this runs once when the chip enters composition and not again when the
    // holder is rebuilt.
    LaunchedEffect(Unit) {
        textFieldState.scrollToCurrentChip()
    }

    // The test tag joins the category name with a suffix; for example, SCENE gives
    // "SceneEditableChip". The remove button needs both focus and non-blank text, so a focused
    // chip holding "  " shows no button.
    InputChip(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                // Store the chip's position
                textFieldState.scrollOffset.floatValue = coordinates.positionInRoot().x
            }
            .testTag(
                "${
                    when (category) {
                        PromptCategory.SUBJECT -> "Subject"
                        PromptCategory.SCENE -> "Scene"
                        PromptCategory.AESTHETICS -> "Aesthetics"
                        PromptCategory.NEGATIVE -> "Negative"
                    }
                }EditableChip",
            ),
        background = category.toCategory(),
        selected = textFieldState.isFocused,
        showRemoveButton = textFieldState.isFocused && textFieldState.textState.value.isNotBlank(),
        textField = {
            EditableChipTextField(
                fieldState = textFieldState,
                index = index,
                enabled = enabled,
                onDone = onClickDone,
            )
        },
        onClickRemoveButton = onClickRemove,
    )
}

/**
 * Draws the chip's inner text field. All of its state is read from and written to the shared
 * holder, so it keeps nothing of its own.
 */
@Composable
internal fun EditableChipTextField(
    fieldState: ChipTextFieldStateHolder,
    index: Int,
    enabled: Boolean,
    onDone: () -> Unit,
) {
    // Restarts whenever the holder instance or the enabled flag changes.
    LaunchedEffect(fieldState, enabled, block = ChipTextFieldFocusEffect(enabled, fieldState))

    val textValue = fieldState.textState.value

    // Both focus listeners and the focus requester are attached to the modifier given to
    // BasicTextField, so they follow that field's focus and let the holder move focus into it.
    // Using IntrinsicSize.Min with wrapContentWidth makes the field only as wide as its content,
    // so the chip grows with the text.
    val textFieldModifier = Modifier
        .onGloballyPositioned { fieldState.textFieldCoordinates = it }
        .onFocusEvent(FocusLaunchHandler(fieldState))
        .semantics(mergeDescendants = false, properties = ImeDoneSemantics(onDone))
        .focusRequester(fieldState.focusRequester)
        .onFocusChanged(TextFocusHandler(fieldState))
        .width(IntrinsicSize.Min)
        .padding(0.dp)
        .wrapContentWidth()

    // Text and cursor both take LocalContentColor, so they match the content color that the
    // surrounding chip provides.
    val textStyle = MaterialTheme.typography.bodyLarge.copy(color = LocalContentColor.current)
    val cursorBrush = SolidColor(LocalContentColor.current)

    // Edits go to the holder's onTextChanged rather than straight to onTextChange. The chip index
    // is passed to the decorator as delta.
    BasicTextField(
        value = textValue,
        onValueChange = fieldState::onTextChanged,
        modifier = textFieldModifier,
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = KeyboardDoneHandler(onDone),
        ),
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            TextFieldDecorator(
                delta = index,
                state = fieldState,
                innerTextField = innerTextField,
            )
        },
    )
}
