package app.suggestions

/**
 * The order the backend returns prompt suggestions in.
 */
enum class PromptSortMode {
    RANDOM,
    USER_PREFERENCES,
}
