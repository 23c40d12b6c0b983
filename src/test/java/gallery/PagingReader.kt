package gallery

import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Shows paged items as a list on screen would: reading the last item asks for the next page. */
class PagingReader<T : Any>(scope: CoroutineScope, flow: Flow<PagingData<T>>) {
    private val presenter = object : PagingDataPresenter<T>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
    }
    val job = scope.launch { flow.collectLatest { presenter.collectFrom(it) } }

    /** Scrolls down until the items shown satisfy [done]. */
    suspend fun scrollUntil(done: (List<T>) -> Boolean): List<T> {
        while (true) {
            val items = presenter.snapshot().items
            if (done(items)) return items
            // the presenter takes pages on another thread: a page can drop between reading the size and the item
            if (presenter.size > 0) runCatching { presenter[presenter.size - 1] }
            delay(20)
        }
    }
}
