/*
 * Publishes each error it receives into the shared state flow, overwriting the previous value for
 * observers.
 */
package app.contentpreview

import kotlinx.coroutines.flow.MutableStateFlow

internal class ErrorStateContinuation(private val errorState: MutableStateFlow<Throwable?>) : suspend (Throwable) -> Unit {

    override suspend operator fun invoke(error: Throwable) {
        errorState.value = error
    }
}
