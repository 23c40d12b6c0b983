package prompts

/**
 * The tabs of the prompt editor: the prompt, and the advanced (negative prompt) one.
 */
enum class TabType {
    PROMPT_TAB,
    ADVANCED_TAB,
}
