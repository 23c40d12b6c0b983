/*
 * Side effects that restart a LaunchedEffect whenever a watched value changes, then compare it
 * with the value remembered from the previous run. One clears focus when the keyboard hides; the
 * other passes the old and new values to a callback.
 */
package app.ui.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ClearFocusOnKeyboardDismissEffect() {
    val focusManager = LocalFocusManager.current
    val state = remember { mutableStateOf(false) }
    val booleanValue = WindowInsets.isImeVisible
    LaunchedEffect(booleanValue) {
        // Drop focus once the keyboard goes from visible to hidden.
        if (state.value && !booleanValue) {
            focusManager.clearFocus()
        }

        state.value = booleanValue
    }
}

@Composable
fun <T> StateChangeEffect(state: () -> T, onChange: (T, T) -> Unit) {
    val stateHolder = remember { mutableStateOf(state.invoke()) }
    LaunchedEffect(state.invoke()) {
        // For example, with 3 stored and a current value of 5, this calls onChange(3, 5) and then
        // stores 5.
        if (stateHolder.value != state.invoke()) {
            onChange.invoke(stateHolder.value, state.invoke())
            stateHolder.value = state.invoke()
        }
    }
}
