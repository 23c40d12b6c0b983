/*
 * Publishes a paging load failure into the shared error state flow.
 */
package gallery

import kotlinx.coroutines.flow.MutableStateFlow

class GalleryErrorHandler(
    private val errorState: MutableStateFlow<Throwable?>,
) {
    fun handle(throwable: Throwable) {
        errorState.value = throwable
    }
}
