/*
 * Picks one entry from each map of timestamps. It emits the value stored under the given id, or
 * null when the key is null or absent.
 */
package ads.reward

import app.ads3.AdUnitId
import flow.operators.FlowCollector

class MapValueByKeyCollector(
    private val downstream: FlowCollector<Long?>,
    private val key: String?
) : FlowCollector<Map<AdUnitId, Long?>> {

    override suspend fun emit(value: Map<AdUnitId, Long?>) {
        val mappedValue = value[key?.let { AdUnitId(it) } ]
        downstream.emit(mappedValue)
    }
}
