package app.promptinput

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import prompts.TabType

/**
 * Lambda for creating the initial tab state as MutableState<TabType>.
 */
internal object PromptTabStateLambda : () -> MutableState<TabType> {
    /**
     * Starts on PROMPT_TAB, the one tab present in the initial tab list.
     */
    override fun invoke(): MutableState<TabType> = mutableStateOf(TabType.PROMPT_TAB)
}
