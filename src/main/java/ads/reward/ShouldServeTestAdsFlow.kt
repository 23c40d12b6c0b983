/*
 * Boolean flow over the config flow that maps each config through ShouldServeTestAdsCollector, one
 * emission per config.
 */
package ads.reward

import app.config.AppConfig
import flow.operators.Flow
import flow.operators.FlowCollector

class ShouldServeTestAdsFlow(
    private val source: Flow<AppConfig>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ShouldServeTestAdsCollector(collector))
    }
}
