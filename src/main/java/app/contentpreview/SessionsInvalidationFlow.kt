/*
 * Passes on only the false values of the upstream Boolean flow, so every value emitted downstream
 * is false.
 */
package app.contentpreview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class SessionsInvalidationFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.filter {
            !it
        }.collect {
            collector.emit(it)
        }
    }
}
