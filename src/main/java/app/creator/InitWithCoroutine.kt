/*
 * Suspending entry point that refreshes suggestions only when none are active.
 */
package app.creator

class InitWithCoroutine(
    private val viewModel: CreatorViewModel
) {
    suspend operator fun invoke() {
        viewModel.maybeRefreshSuggestions()
    }
}
