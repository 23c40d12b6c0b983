/*
 * Provides helpers that must be called from composition: a one-time effect whose done flag
 * survives saved state, the IME bottom inset in dp, and a state that mirrors a changing value.
 */
package app.ui.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

@Composable
fun LaunchedEffectSaveable(
    vararg keys: Any?,
    block: suspend CoroutineScope.() -> Unit
) {
    // The saved flag keeps the block from running again once it has finished or been cancelled
    val executedValue = rememberSaveable(*keys) { mutableStateOf(true) }
    // Keyed on the flag, so clearing it restarts the effect, which then skips the block; new keys
    // reset the saved flag to true and the block runs again.
    LaunchedEffect(executedValue.value) {
        if (executedValue.value) {
            try {
                block()
            } catch (e: CancellationException) {
                // A cancelled run also counts as done, so it is not repeated after restore.
                executedValue.value = false
                throw e
            }
            executedValue.value = false
        }
    }
}

@Composable
fun getImeHeight(): Dp {
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    return intPxToDp(imeBottom)
}

@Composable
fun rememberSnapshotStateOf(value: Any?): MutableState<Any?> {
    val state = remember { mutableStateOf(value) }

    // Runs after composition, so during the composition where value changes the returned state
    // still holds the old value.
    LaunchedEffect(value) {
        state.value = value
    }

    return state
}
