/*
 * Turns each (ad option, timestamp map) pair from the source into a list of offers. A nested
 * collector does the mapping for each emission and passes every result straight downstream, so
 * there is one output list per upstream value.
 */
package app.offerwall2

import ads.config.AdOption
import app.ads3.AdUnitId
import app.ads3.FormattedCount
import ai.AdOffer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase

class AdOffersFlow(
    private val source: Flow<Pair<AdOption?, Map<AdUnitId, Long>>>,
    private val useCase: GetOffersUseCase
) : Flow<List<AdOffer>> {
    override suspend fun collect(collector: FlowCollector<List<AdOffer>>) {
        source.collect(
            collector = AdOffersCollector(
                collector = collector,
                useCase = useCase
            )
        )
    }

    private class AdOffersCollector(
        private val collector: FlowCollector<List<AdOffer>>,
        private val useCase: GetOffersUseCase
    ) : FlowCollector<Pair<AdOption?, Map<AdUnitId, Long>>> {
        /**
         * A null option gives an empty list, and otherwise there is exactly one offer. For
         * example, with title "x" and a map holding 1000 under AdUnitId("x"), availableSince is
         * 1000. The key is built from the title, as AdOffersFlatMap builds its ids.
         */
        override suspend fun emit(value: Pair<AdOption?, Map<AdUnitId, Long>>) {
            // Without a stored timestamp for the ad unit, the use case's timestamp provider is used
            val adOffer = value.first?.let { ad ->
                listOf(
                    AdOffer(
                        adUnitId = AdUnitId(ad.title()),
                        reward = FormattedCount(ad.product()),
                        availableSince = value.second[AdUnitId(ad.title())] ?: useCase.timestampProvider()
                            .toLong()
                    )
                )
            } ?: emptyList()

            // Empty lists are emitted too, so downstream sees the offer disappear when the option
            // becomes null.
            collector.emit(value = adOffer)
        }
    }
}
