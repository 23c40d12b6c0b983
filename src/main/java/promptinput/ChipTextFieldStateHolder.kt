/*
 * Holds the state and callbacks for a chip text field and turns typed text either into a new field
 * value or into a submitted title and description pair. Scrolling to the current chip waits until
 * something sets scrollOffset to a non-negative value.
 */
package promptinput

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import app.ui.compose.TextSanitizerKt
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class ChipTextFieldStateHolder(
    val textState: MutableState<String>,
    private val isFocusedState: MutableState<Boolean>,
    val focusRequester: FocusRequester,
    val coroutineScope: CoroutineScope,
    val onTextChange: (String) -> Unit,
    val onSubmitText: (String, String, Boolean) -> Unit,
    val onFocusEvent: () -> Unit,
    val onScrollTo: suspend (Int) -> Unit,
) {
    val textSanitizer = TextSanitizerKt()
    /**
     * -1 means no offset has been set yet, and scrollToCurrentChip keeps waiting while the value
     * stays negative.
     */
    val scrollOffset: MutableFloatState = mutableFloatStateOf(-1f)
    var isFocused
        get() = isFocusedState.value
        set(value) { isFocusedState.value = value }
    var activeScrollJob: Job? = null
    var textFieldCoordinates: LayoutCoordinates? = null
    var parentScrollState: ParentScrollState? = null

    fun scrollToCurrentChip() {
        coroutineScope.launch {
            // waits until a non-negative offset has been set
            val targetOffset = snapshotFlow { scrollOffset.floatValue }
                .filter { it >= 0 }
                .first()
            onScrollTo(targetOffset.roundToInt())
        }
    }

    fun onTextChanged(changedInput: String) {
        // A leading blank token is dropped only when the second token is non-blank. For example, "
        // , red" splits into [" ", " red"] and becomes [" red"]. That single token leads to the
        // else branch, which stores the whole sanitized input, not the token.
        val tokens = changedInput.split(',').let {
            val firstToken = it.getOrNull(0) ?: return@let it
            if (firstToken.isBlank()) {
                val secondToken = it.getOrNull(1) ?: return@let it
                if (secondToken.isNotBlank()) {
                    listOf(it[1])
                } else {
                    it
                }
            } else {
                it
            }
        }

        // With two or more tokens, the first becomes the title and the last becomes the
        // description, and any middle tokens are dropped. For example, "a,b,c" submits a and c,
        // and "a," submits an empty description.
        if (tokens.size > 1) {
            val title = tokens.first()
            val description = tokens.last()
            onSubmitText(
                textSanitizer.capitalizeFirst(title),
                textSanitizer.sanitizeAndTrim(description),
                true
            )
        } else {
            val text = textSanitizer.sanitizeAndTrim(changedInput)
            textState.value = text
            onTextChange(text)
        }
    }
}
