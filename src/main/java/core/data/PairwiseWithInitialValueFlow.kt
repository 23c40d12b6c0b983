/*
 * Emits each upstream value paired with the value before it; the first pair uses the holder's
 * starting value. The holder is shared across collections, so a second collect starts from the
 * last value seen.
 */
package core.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class PairwiseWithInitialValueFlow(
    private val upstream: Flow<Any?>,
    private val previousHolder: Ref.ObjectRef<Any?>,
) : Flow<Pair<Any?, Any?>> {

    override suspend fun collect(collector: FlowCollector<Pair<Any?, Any?>>) {
        upstream.collect(PairwiseCollector(collector, previousHolder))
    }
}
