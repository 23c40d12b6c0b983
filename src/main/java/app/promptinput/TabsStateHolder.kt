/*
 * Keeps the tab bar's visibility, the selected tab type and the tab list. The list starts from
 * tabsFor and is replaced when PromptInputStateHolder is constructed.
 */
package app.promptinput

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import prompts.TabType
import net.solbeno.glaad.R
import prompts.TabItem

/**
 * Holder for tabs-related state.
 */
internal class TabsStateHolder(
    val areTabsVisibleState: State<Boolean>,
    val selectedTabTypeState: MutableState<TabType>,
) {
    companion object {
        // A null first argument hides the advanced tab; otherwise it picks the tab's title.
        fun tabsFor(showStylePickerTab: Boolean?, showStylesTab: Boolean): List<TabItem<TabType>> {
            // Tabs come in the order prompt, styles, advanced, and listOfNotNull drops hidden
            // ones; e.g. tabsFor(false, true) gives prompt, styles and an advanced tab titled
            // negative prompt.
            return listOfNotNull(
                TabItem(
                    type = TabType.PROMPT_TAB,
                    text = R.string.prompt
                ),
                if (showStylesTab) TabItem(
                    type = TabType.STYLES_TAB,
                    text = R.string.styles
                ) else {
                    null
                },
                if (showStylePickerTab != null) {
                    TabItem(
                        type = TabType.ADVANCED_TAB,
                        text = if (showStylePickerTab) {
                            // A true value picks the advanced title.
                            R.string.prompt_input_tab_title_advanced
                        } else {
                            R.string.prompt_input_title_negative_prompt
                        }
                    )
                } else {
                    null
                }
            )
        }
    }

    /**
     * Until replaced, this holds only the prompt tab, since tabsFor(null, false) drops both
     * optional tabs.
     */
    val tabs = mutableStateOf(
        tabsFor(null, false)
    )
}
