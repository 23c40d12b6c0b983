/*
 * Adds one lazy-list item per history entry, each rendered by LazyPageItemContent for its index.
 */
package image.session.ui

import androidx.compose.foundation.lazy.LazyListScope

class ImageRowContent(
    private val stateHolder: ImageSessionStateHolder
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = stateHolder.imageSessionStore.items.itemCount,
            itemContent = { index -> LazyPageItemContent(state = stateHolder)(this, index) }
        )
    }
}
