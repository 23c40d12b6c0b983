/*
 * Refreshes suggestions in random order and keeps loading shown until the refresh job finishes.
 */
package app.creator

import app.suggestions.PromptSortMode

suspend fun CreatorViewModel.onRandomizeSuggestions() {
    setShowingLoadingProgress(true)
    suggestions.refresh(PromptSortMode.RANDOM).join()
    setShowingLoadingProgress(false)
}
