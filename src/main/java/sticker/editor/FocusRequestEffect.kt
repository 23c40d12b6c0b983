/*
 * Suspend callback that asks the held FocusRequester for focus once, each time it runs in a
 * coroutine.
 */
package sticker.editor

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class FocusRequestEffect(private val focusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
