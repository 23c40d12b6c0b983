/*
 * Adapts a suspend page loader to Paging's PagingSource, keyed by zero-based page index; load
 * fetches a page and derives its neighbour keys, while failures go to onError and become error
 * results.
 */
package app.network

import androidx.paging.PagingSource
import androidx.paging.PagingState
import model.Page
import timber.log.Timber
import java.util.concurrent.CancellationException

class GenericPagingSource<ItemType : Any>(
    private val pageSize: Int,
    private val onError: suspend (Throwable) -> Unit,
    private val pageLoader: suspend (index: Int) -> Page<ItemType>,
) : PagingSource<Int, ItemType>() {
    override fun getRefreshKey(state: PagingState<Int, ItemType>): Int? {
        // Recovers the anchor page's own key from a neighbour key; null when there is no anchor.
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ItemType> {
        val page = params.key ?: 0
        return try {
            val result = pageLoader.invoke(page)
            // Example: pageSize 20, pageIndex 2, 15 results and totalResults 60 give 55 < 60, so
            // nextKey is 3.
            LoadResult.Page(
                data = result.results,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if ( result.results.size + pageSize * result.pageIndex < result.totalResults) result.pageIndex + 1 else null,
                itemsBefore = Int.MIN_VALUE,
                itemsAfter = Int.MIN_VALUE,
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not turned into an error result.
            throw e
        } catch (e: Throwable) {
            Timber.d("Failed to load page: $e")
            onError(e)
            LoadResult.Error(e)
        }
    }
}
