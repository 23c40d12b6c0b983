package prompts

/**
 * The tabs of the prompt editor: the prompt, the styles, and the advanced (negative prompt) one.
 */
enum class TabType {
    PROMPT_TAB,
    STYLES_TAB,
    ADVANCED_TAB,
}
