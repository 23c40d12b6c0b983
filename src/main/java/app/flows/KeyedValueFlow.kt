/*
 * Exposes one entry of a state flow of style maps as its own flow. Each time the upstream map is
 * emitted, the collector forwards the style stored under the key, or null when the map is null or
 * has no such key.
 */
package app.flows

import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class KeyedValueFlow(private val upstream: MutableStateFlow<Map<String, ImageStyle2>?>, private val key: String): Flow<ImageStyle2?> {
    override suspend fun collect(collector: FlowCollector<ImageStyle2?>) {
        upstream.collect(KeyedValueCollector(collector, key))
    }

    class KeyedValueCollector(private val collector: FlowCollector<ImageStyle2?>, private val key: String): FlowCollector<Map<String, ImageStyle2>?> {
        override suspend fun emit(value: Map<String, ImageStyle2>?) {
            collector.emit(value?.get(key))
        }
    }
}
