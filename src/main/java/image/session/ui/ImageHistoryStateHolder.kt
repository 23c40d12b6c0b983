/*
 * Holds the Compose state for the image history screen: the paged images, the history list, the
 * image pager and the container size. execute() watches the pager's current page and scrolls the
 * history list to follow it, so it has to run in a coroutine for as long as the two should stay in
 * step.
 */
package image.session.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.CoroutineScope
import lorberia.PromptImage as PromptImage2

@OptIn(ExperimentalFoundationApi::class)
class ImageHistoryStateHolder(
    val coroutineScope: CoroutineScope,
    val density: Density,
    val items: LazyPagingItems<PromptImage2>,
    val historyListState: LazyListState,
    val imageAreaPagerState: PagerState,
    val targetHeightFractionState: MutableFloatState,
    containerSize: MutableState<DpSize>,
) {
    /**
     * Exposes the container size as read-only state; changes go through the MutableState passed to
     * the constructor.
     */
    val containerSize: State<DpSize> = containerSize

    /** Keeps the history row centred on the pager's page (ScrollToTargetCollector). */
    suspend fun execute() = snapshotFlow { imageAreaPagerState.currentPage }.collect(ScrollToTargetCollector(this))

    /**
     * Returns null when the page index is past the loaded count, for example page 3 with only 3
     * items.
     */
    fun selectedItem(): PromptImage2? {
        val index = imageAreaPagerState.currentPage
        return if (index < items.itemCount) items[imageAreaPagerState.currentPage] else null
    }
}
