/*
 * Adapts a plain callback into a keyboard action handler that ignores its scope.
 */
package promptinput

import androidx.compose.foundation.text.KeyboardActionScope

internal class KeyboardDoneHandler(
    private val onDone: () -> Unit,
) : (
    KeyboardActionScope,
) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = onDone()
}
