package promptinput

import androidx.compose.runtime.DisposableEffectResult

class ResetStateEffect(private val state: PromptInputFieldStateHolder) : DisposableEffectResult {
    /**
     * Clears the focused entry when leaving composition, so no stale focus remains.
     */
    override fun dispose() {
        state._focusedEntry.value = null
    }
}
