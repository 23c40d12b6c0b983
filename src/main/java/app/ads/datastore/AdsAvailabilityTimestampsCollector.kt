/*
 * Adapts each Preferences snapshot into a map from every listed ad unit id to its stored
 * availability timestamp, then forwards that map downstream.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.Preferences
import app.ads3.AdUnitId
import kotlinx.coroutines.flow.FlowCollector

class AdsAvailabilityTimestampsCollector(
    private val collector: FlowCollector<Map<AdUnitId, Long?>>,
    private val adUnitIds: List<AdUnitId>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Ids with no stored timestamp still appear as keys, mapped to null.
        val availableSinceMap = adUnitIds.associateWith(AvailableSinceMapper(value))
        collector.emit(availableSinceMap)
    }
}
