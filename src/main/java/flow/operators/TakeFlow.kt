package flow.operators

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class TakeFlow<T>(private val upstream: Flow<T>) : Flow<T> {

    private val limit = 1

    override suspend fun collect(collector: FlowCollector<T>) {
        val owner = Any() // unique marker
        return try {
            val count = Ref.IntRef()
            upstream.collect(TakeCollector(count, limit, collector, owner))
        } catch (e: AbortFlowException) {
            // Re-throw if not ours
            if (e.owner != owner) throw e
        }
    }
}
