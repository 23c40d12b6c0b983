/*
 * Maps each app config to the wishCoinsAdConfig ad unit id. It emits null when any step of the
 * monetisation config chain, or the id itself, is missing.
 */
package ads.reward

import app.ads3.AdUnitId
import app.config.AppConfig
import flow.operators.FlowCollector

class AdIdCollector(
    private val downstream: FlowCollector<AdUnitId?>
) : FlowCollector<AppConfig> {

    override suspend fun emit(value: AppConfig) {
        val adId = value.monetisationConfig?.wishCoinsAdConfig?.adUnitId?.let { AdUnitId(it) }
        downstream.emit(adId)
    }
}
