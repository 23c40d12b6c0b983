/*
 * Turns each Preferences snapshot into a map from every configured ad unit to its stored
 * available-since timestamp, looked up through AvailableSinceMapper.
 */
package offerwall.datastore

import androidx.datastore.preferences.core.Preferences
import app.ads3.AdUnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdsAvailabilityTimestampsFlow(
    private val upstream: Flow<Preferences>,
    private val adUnits: List<AdUnitId>,
) : Flow<Map<AdUnitId, Long?>> {

    override suspend fun collect(collector: FlowCollector<Map<AdUnitId, Long?>>) {
        // One map is emitted per upstream snapshot; a unit with no stored timestamp maps to null
        // and stays in the map.
        upstream.collect { prefs ->
            collector.emit(
                adUnits.associateWith(AvailableSinceMapper(prefs))
            )
        }
    }
}
