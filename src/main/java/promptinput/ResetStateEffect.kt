/*
 * When its disposable effect ends, sets the shared focused entry to null, so nothing stays
 * focused.
 */
package promptinput

import androidx.compose.runtime.DisposableEffectResult

internal class ResetStateEffect(private val state: PromptInputScopeState) : DisposableEffectResult {
    override fun dispose() {
        state.focusedEntry.value = null
    }
}
