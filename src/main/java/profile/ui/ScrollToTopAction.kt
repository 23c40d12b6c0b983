/*
 * Click callback that launches a ScrollToTopCoroutine in the given scope. Each call starts a new
 * coroutine without waiting for it.
 */
package profile.ui

import app.preview.PreviewGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToTopAction(
    private val scope: CoroutineScope,
    private val profileState: PreviewGridState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch(block = ScrollToTopCoroutine(profileState))
    }
}
