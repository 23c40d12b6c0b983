/*
 * Wraps each timestamp map with the ad option fixed at construction and sends the pair downstream.
 */
package app.offerwall2

import ads.config.AdOption
import app.ads3.AdUnitId
import kotlinx.coroutines.flow.FlowCollector

class OfferPricePairCollector(
    private val downstream: FlowCollector<Pair<AdOption?, Map<AdUnitId, Long>>>,
    private val adInfo: AdOption?
) : FlowCollector<Map<AdUnitId, Long>> {
    override suspend fun emit(value: Map<AdUnitId, Long>) {
        downstream.emit(value = Pair(first = adInfo, second = value))
    }
}
