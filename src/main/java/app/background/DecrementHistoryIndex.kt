/*
 * Moves a history's item index back by one and keeps its items; no lower bound is applied, so
 * index 0 becomes -1.
 */
package app.background

import backgroundeditor.state.BackgroundEditingHistory

object DecrementHistoryIndex : (BackgroundEditingHistory) -> BackgroundEditingHistory {

    override fun invoke(history: BackgroundEditingHistory): BackgroundEditingHistory {
        return history.copy(itemIndex = history.itemIndex.dec())
    }
}
