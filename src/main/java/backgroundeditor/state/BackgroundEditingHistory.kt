/*
 * Stores edit steps and a position; an empty history defaults the index to -1.
 */
package backgroundeditor.state

data class BackgroundEditingHistory(
    val items: List<HistoryItem> = emptyList(),
    val itemIndex: Int = items.lastIndex,
)
