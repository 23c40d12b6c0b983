/*
 * Renders one pager page from the session store's items, marks it visible only when it is the
 * pager's current page, and sends clicks to PageClickAction.
 */
package image.session.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class LazyPageItemContent(private val state: ImageSessionStateHolder) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val store = state.imageSessionStore
        // An index past itemCount, or a null item at that index, returns without drawing anything.
        val item = (if (index < store.items.itemCount) store.items[index] else null) ?: return
        AspectRatioContent(
            image = item,
            progress = (60).dp,
            isVisible = store.imageAreaPagerState.currentPage == index,
            onClick = PageClickAction(state, index)
        )()
    }
}
