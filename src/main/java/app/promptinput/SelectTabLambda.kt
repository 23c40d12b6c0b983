package app.promptinput

import prompts.TabType
import prompts.TabItem

/**
 * Lambda for selecting a tab.
 * Holds references to the state holder and performs tab selection logic.
 */
internal class SelectTabLambda(
    private val type: TabItem<out TabType>,
    private val stateHolder: PromptInputStateHolder,
) : () -> Unit {
    /**
     * Only PROMPT_TAB and ADVANCED_TAB switch the negative category; STYLES_TAB and any other tab
     * leave it unchanged.
     */
    override fun invoke() {
        when (type.type) {
            TabType.PROMPT_TAB -> stateHolder.toggleNegativeTab(false)
            TabType.ADVANCED_TAB -> stateHolder.toggleNegativeTab(true)
            else -> {} // Other tabs don't affect negative state
        }
        // Written on every call, including when the tab is already selected.
        stateHolder.tabsStateHolder.selectedTabTypeState.value = type.type
    }
}
