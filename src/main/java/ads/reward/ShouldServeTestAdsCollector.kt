/*
 * Turns every app config into a flag that is true exactly when the config has a developer options
 * section.
 */
package ads.reward

import app.config.AppConfig
import flow.operators.FlowCollector

class ShouldServeTestAdsCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AppConfig> {

    override suspend fun emit(developerOptions: AppConfig) {
        downstream.emit(developerOptions.developerOptionsConfig != null)
    }
}
