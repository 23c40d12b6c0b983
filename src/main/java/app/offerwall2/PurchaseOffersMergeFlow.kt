/*
 * For each purchases placement source, emits its placements paired with a billing price lookup for
 * them. Sources arrive through PurchaseOffersFlow. Each emission suspends until the lookup
 * finishes, so the next source is handled only after the current pair has been emitted downstream.
 */
package app.offerwall2

import ads.config.AdPlacement
import ads.config.AdPlacementSource
import app.ads3.PlacementId
import app.ads3.Record
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase
import result.Outcome
import billing.getPrices

class PurchaseOffersMergeFlow(
    private val source: PurchaseOffersFlow,
    private val useCase: GetOffersUseCase
) : Flow<Pair<List<AdPlacement>, Outcome<Map<PlacementId, Record>>>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<List<AdPlacement>, Outcome<Map<PlacementId, Record>>>>
    ) {
        source.collect(
            collector = PurchaseOffersMergeCollector(
                collector = collector,
                useCase = useCase
            )
        )
    }

    private class PurchaseOffersMergeCollector(
        private val collector: FlowCollector<Pair<List<AdPlacement>, Outcome<Map<PlacementId, Record>>>>,
        private val useCase: GetOffersUseCase
    ) : FlowCollector<AdPlacementSource> {
        override suspend fun emit(value: AdPlacementSource) {
            collector.emit(
                value = Pair(
                    first = value.placements(),
                    second = withContext(useCase.billingRepository.dispatchers.ioDispatcher) {
                        // Product ids are built from the placement labels. placements() is called
                        // again here, separately from the call that fills the first element.
                        useCase.billingRepository.getPrices(
                            productIds = value.placements().map { PlacementId(it.label()) }
                        )
                    }
                )
            )
        }
    }
}
