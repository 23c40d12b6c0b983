/*
 * Turns an AppConfig flow into a Boolean flow, emitting one value per upstream emission, collected
 * lazily.
 */
package ng

import app.config.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeveloperOptionsAvailableFlow(private val upstream: Flow<AppConfig>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<AppConfig> {
            override suspend fun emit(value: AppConfig) {
                // True exactly when developerOptionsConfig is non-null; repeated equal values are
                // passed through unfiltered.
                collector.emit(value.developerOptionsConfig != null)
            }
        })
    }
}
