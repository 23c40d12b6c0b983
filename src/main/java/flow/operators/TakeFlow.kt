/*
 * Flow that passes on only the first upstream value and then ends collection, because the limit is
 * fixed at one.
 */
package flow.operators

import kotlinx.coroutines.flow.take

class TakeFlow<T>(private val upstream: Flow<T>) : Flow<T> {

    private val limit = 1

    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.take(limit).collect(collector)
}
