package app.promptinput

import prompts.PromptCategory

/** Which parts of the prompt input are shown (see RememberPromptFeatures.rememberPromptFeatures). */
internal data class PromptFeatures(
    val showHintTag: Boolean,
    val showInputTooltipAndHintTag: Boolean,
    val showMagicButton: Boolean,
    val showAdvancedButton: Boolean,
    val showWeights: Boolean,
    val showStylePicker: Boolean,
    val showTabs: Boolean,
    val selectedTypes: List<PromptCategory>,
    val showAspectRatio: Boolean = false,
    val showOutputCount: Boolean = false,
    val showShareFeedback: Boolean = false,
)
