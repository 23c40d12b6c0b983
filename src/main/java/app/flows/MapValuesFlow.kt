/*
 * Turns a state flow of style maps into a flow of plain lists. Each upstream map is re-emitted as
 * a list of its values, and a null map becomes null.
 */
package app.flows

import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class MapValuesFlow(private val upstream: MutableStateFlow<Map<String, ImageStyle2>?>): Flow<List<ImageStyle2>?> {
    override suspend fun collect(collector: FlowCollector<List<ImageStyle2>?>) {
        upstream.collect(MapValuesCollector(collector))
    }

    class MapValuesCollector(private val collector: FlowCollector<List<ImageStyle2>?>): FlowCollector<Map<String, ImageStyle2>?> {
        override suspend fun emit(value: Map<String, ImageStyle2>?) {
            collector.emit(value?.values?.toList())
        }
    }
}
