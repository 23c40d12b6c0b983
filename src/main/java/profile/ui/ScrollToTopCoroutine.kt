/*
 * Coroutine body that animates the preview grid's scroll to index 0, suspending until the
 * animation ends.
 */
package profile.ui

import app.preview.PreviewGridState
import kotlinx.coroutines.CoroutineScope

class ScrollToTopCoroutine(private val profileState: PreviewGridState) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        profileState.gridState.animateScrollToItem(0)
    }
}
