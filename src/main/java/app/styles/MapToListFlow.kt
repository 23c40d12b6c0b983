/*
 * Collects a FilterIsInstanceFlow and re-emits the value held by each Success it forwards, typed
 * as a list of styles.
 */
package app.styles

import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.Outcome

class MapToListFlow(
    private val upstream: FilterIsInstanceFlow,
) : Flow<List<ImageStyle2>> {

    override suspend fun collect(collector: FlowCollector<List<ImageStyle2>>) {
        upstream.collect(MapToListCollector(collector))
    }

    private inner class MapToListCollector(
        private val collector: FlowCollector<List<ImageStyle2>>,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // The cast holds because the upstream forwards only Success values; the list type
            // argument is erased at runtime, so only the Success class is checked here.
            collector.emit((value as Outcome.Success<List<ImageStyle2>>).value)
        }
    }
}
