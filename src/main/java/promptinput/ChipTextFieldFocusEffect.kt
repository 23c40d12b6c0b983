package promptinput

import kotlinx.coroutines.CoroutineScope

/**
 * Effect block that requests focus for the chip text field when [enabled] is true.
 */
internal fun ChipTextFieldFocusEffect(
    enabled: Boolean,
    chipState: ChipTextFieldStateHolder,
): suspend CoroutineScope.() -> Unit = {
    if (enabled) {
        // When disabled nothing happens; this never clears focus.
        chipState.focusRequester.requestFocus()
    }
}
