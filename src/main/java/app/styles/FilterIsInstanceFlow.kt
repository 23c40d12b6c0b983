/*
 * Wraps an upstream flow so that collecting it passes only Outcome.Success values to the
 * downstream collector and drops every other value, including null.
 */
package app.styles

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.Outcome

class FilterIsInstanceFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterIsInstanceCollector(collector))
    }

    private inner class FilterIsInstanceCollector(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // The star projection checks only the class, so a Success with any payload type passes
            // through.
            if (value is Outcome.Success<*>) {
                collector.emit(value)
            }
        }
    }
}
