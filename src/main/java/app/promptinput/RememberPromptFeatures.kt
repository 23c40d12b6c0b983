/*
 * Builds a PromptFeatures from flags inside composition and keeps the same instance across
 * recompositions until any argument changes.
 */
package app.promptinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import prompts.PromptCategory

/**
 * Holder for remember calls related to PromptInputFeatures.
 */
internal object RememberPromptFeatures {

    /**
     * Every flag defaults to shown except the advanced button; selectedTypes defaults to all
     * categories but NEGATIVE.
     */
    @Composable
    fun rememberPromptFeatures(
        showHintTag: Boolean = true,
        showInputTooltipAndHintTag: Boolean = true,
        showMagicButton: Boolean = true,
        showAdvancedButton: Boolean = false,
        showWeights: Boolean = true,
        showStylePicker: Boolean = true,
        showTabs: Boolean = true,
        selectedTypes: List<PromptCategory> = PromptCategory.entries.filter { it != PromptCategory.NEGATIVE },
    ): PromptFeatures {
        // The default list is rebuilt on each call, but keys compare by equality, so an equal list
        // keeps the cached instance.
        return remember(
            showHintTag,
            showInputTooltipAndHintTag,
            showMagicButton,
            showAdvancedButton,
            showWeights,
            showStylePicker,
            showTabs,
            selectedTypes,
        ) {
            // Arguments are positional, so their order must match the PromptFeatures constructor
            // or same-typed flags get swapped.
            PromptFeatures(
                showHintTag,
                showInputTooltipAndHintTag,
                showMagicButton,
                showAdvancedButton,
                showWeights,
                showStylePicker,
                showTabs,
                selectedTypes,
            )
        }
    }
}
