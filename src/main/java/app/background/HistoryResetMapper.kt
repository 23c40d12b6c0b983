/*
 * Replaces whatever history it receives with a new one-item history that holds the given item at
 * index 0, ignoring the incoming items and index.
 */
package app.background

import backgroundeditor.state.BackgroundEditingHistory
import backgroundeditor.state.HistoryItem

class HistoryResetMapper(
    private val item: HistoryItem,
) : (BackgroundEditingHistory) -> BackgroundEditingHistory {
    override fun invoke(history: BackgroundEditingHistory): BackgroundEditingHistory {
        return BackgroundEditingHistory(items = listOf(item), itemIndex = 0)
    }
}
