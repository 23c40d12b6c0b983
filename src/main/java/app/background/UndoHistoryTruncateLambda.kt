/*
 * Appends a new history item after the current one and drops every redo entry. Example: items [A,
 * B, C] at index 0 plus D give [A, D]; itemIndex is left to the BackgroundEditingHistory
 * constructor's default.
 */
package app.background

import backgroundeditor.state.BackgroundEditingHistory
import backgroundeditor.state.HistoryItem

internal class UndoHistoryTruncateLambda(
    private val item: HistoryItem,
) : (BackgroundEditingHistory) -> BackgroundEditingHistory {
    override fun invoke(history: BackgroundEditingHistory): BackgroundEditingHistory {
        val truncated = history.items.subList(0, history.itemIndex + 1)
        return BackgroundEditingHistory(
            items = truncated + item,
        )
    }
}
