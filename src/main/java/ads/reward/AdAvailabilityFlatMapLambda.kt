/*
 * Turns one ad unit id into a stream of the timestamp stored for it. It reads the ads datastore,
 * narrows each update to that id, and forwards the matching value to the collector.
 */
package ads.reward

import app.ads.datastore.AdsAvailabilityTimestampsCollector
import app.ads3.AdUnitId
import flow.operators.FlowCollector

class AdAvailabilityFlatMapLambda(
    private val timestampUseCase: WishCoinsAdTimestampUseCase
) {

    suspend operator fun invoke(collector: FlowCollector<Long?>, value: AdUnitId?) {
        val adUnitId = value?.value

        val datastore = timestampUseCase.datastore.datastore
        // A null id gives an empty key list, and MapValueByKeyCollector then looks up with a null
        // key.
        val keys = listOfNotNull(adUnitId?.let { AdUnitId(it) })

        val wrappedCollector = MapValueByKeyCollector(collector, adUnitId)

        // This collect suspends for as long as the datastore keeps emitting. transformLatest in
        // WishCoinsAdTimestampUseCase cancels it when a new id arrives.
        datastore.data.collect(AdsAvailabilityTimestampsCollector(wrappedCollector, keys))
    }

}
