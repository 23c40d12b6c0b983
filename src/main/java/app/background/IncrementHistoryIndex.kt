/*
 * Moves a history's item index forward by one and keeps its items; no upper bound is applied, so
 * the index can pass the last item.
 */
package app.background

import backgroundeditor.state.BackgroundEditingHistory

object IncrementHistoryIndex : (BackgroundEditingHistory) -> BackgroundEditingHistory {

    override fun invoke(history: BackgroundEditingHistory): BackgroundEditingHistory {
        return history.copy(itemIndex = history.itemIndex.inc())
    }
}
