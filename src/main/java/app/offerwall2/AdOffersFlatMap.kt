/*
 * Forwards stored availability timestamps for one ad option into a given collector, pairing each
 * update with that option. The datastore flow is read through AdsAvailabilityTimestampsCollector,
 * limited to the option's ad unit, then handed to OfferPricePairCollector. invoke suspends for as
 * long as that flow keeps emitting.
 */
package app.offerwall2

import ads.config.AdOption
import app.ads.datastore.AdsAvailabilityTimestampsCollector
import app.ads3.AdUnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase

class AdOffersFlatMap(
    private val useCase: GetOffersUseCase
) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<AdOption?, Map<AdUnitId, Long>>>,
        adInfo: AdOption?
    ) {
        val datastore = useCase.adsDatastore
        // Holds zero or one id, and a null adInfo gives an empty list.
        val adUnitId = listOfNotNull(adInfo?.title()?.let { AdUnitId(it) })
        val timestamps = datastore.datastore.data
        // emitAll checks the downstream collector before the stored timestamps are collected into it
        collector.emitAll(
            object : Flow<Pair<AdOption?, Map<AdUnitId, Long>>> {
                override suspend fun collect(collector: FlowCollector<Pair<AdOption?, Map<AdUnitId, Long>>>) {
                    // Each new collection of the outer flow starts a new collection of the
                    // datastore flow. Entries with a null value are dropped and the rest are
                    // unwrapped to Long before pairing.
                    timestamps.collect(
                        AdsAvailabilityTimestampsCollector(
                            collector = { OfferPricePairCollector(collector, adInfo).emit(it.filterValues { t -> t != null }.mapValues { t -> t.value!! }) },
                            adUnitIds = adUnitId
                        )
                    )
                }
            }
        )
    }
}
