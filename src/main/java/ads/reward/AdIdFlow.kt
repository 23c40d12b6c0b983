/*
 * Flow of ad unit ids built on the config flow. Each collection collects the source once and
 * passes every config through AdIdCollector, so there is one emission per config.
 */
package ads.reward

import app.ads3.AdUnitId
import app.config.AppConfig
import flow.operators.Flow
import flow.operators.FlowCollector

class AdIdFlow(
    private val source: Flow<AppConfig>
) : Flow<AdUnitId?> {
    override suspend fun collect(collector: FlowCollector<AdUnitId?>) {
        source.collect(AdIdCollector(collector))
    }
}
