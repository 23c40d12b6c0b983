/*
 * Publishes paging errors into a shared state flow, where the latest error wins.
 */
package app.image

import kotlinx.coroutines.flow.MutableStateFlow

class PromptErrorCollector(private val errorState: MutableStateFlow<Throwable?>) {

    suspend fun collect(error: Throwable) {
        errorState.value = error
    }
}
