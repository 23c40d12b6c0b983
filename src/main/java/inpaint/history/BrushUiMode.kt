package inpaint.history

/**
 * What the in-paint screen's tools act on: a lone history item, brushing a new selection, stepping
 * through the generated history, or the history with reroll selected.
 */
enum class BrushUiMode {
    SINGLE_HISTORY_ITEM,
    BRUSH,
    HISTORY,
    HISTORY_WITH_SELECTED_REROLL,
}
