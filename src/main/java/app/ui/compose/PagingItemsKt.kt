/*
 * Paging helpers: isLoading reflects only the refresh load state, and rememberPagingItems exposes
 * fixed items as LazyPagingItems.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.MutableStateFlow

val LazyPagingItems<*>.isLoading: Boolean
    get() = loadState.refresh is LoadState.Loading

@Composable
fun rememberPagingItems(vararg items: Any): LazyPagingItems<Any> {
    // Remembered without keys, so later calls with other items keep the first list.
    val itemsFlow = remember {
        val pagingData = PagingData.from(data = items.toList())
        MutableStateFlow(pagingData)
    }
    return itemsFlow.collectAsLazyPagingItems()
}
