/*
 * Maps each AppConfig from the source to its wish-coins purchases placement source.
 */
package app.offerwall2

import ads.config.AdPlacementSource
import app.config.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchaseOffersFlow(
    private val source: Flow<AppConfig>
) : Flow<AdPlacementSource> {
    override suspend fun collect(collector: FlowCollector<AdPlacementSource>) {
        source.collect(collector = PurchaseConfigCollector(collector = collector))
    }

    private class PurchaseConfigCollector(
        private val collector: FlowCollector<AdPlacementSource>
    ) : FlowCollector<AppConfig> {
        override suspend fun emit(value: AppConfig) {
            // When the monetisation config or the purchases config is missing, emit returns early
            // and nothing is sent for that config, so downstream never receives null.
            collector.emit(
                value = value.monetisationConfig?.wishCoinsPurchasesConfig ?: return
            )
        }
    }
}
