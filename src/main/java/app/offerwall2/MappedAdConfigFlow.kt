/*
 * Maps each AppConfig from the source to its wish-coins ad option, with one emission per config.
 */
package app.offerwall2

import ads.config.AdOption
import app.config.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedAdConfigFlow(
    private val source: Flow<AppConfig>
) : Flow<AdOption?> {
    override suspend fun collect(collector: FlowCollector<AdOption?>) {
        source.collect(collector = WishCoinsAdCollector(collector = collector))
    }

    private class WishCoinsAdCollector(
        private val collector: FlowCollector<AdOption?>
    ) : FlowCollector<AppConfig> {
        override suspend fun emit(value: AppConfig) {
            // Null is emitted, not skipped, when the monetisation config or the ad config is
            // missing.
            collector.emit(
                value = value.monetisationConfig?.wishCoinsAdConfig
            )
        }
    }
}
