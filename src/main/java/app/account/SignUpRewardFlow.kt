/*
 * A Flow that re-emits each upstream AppConfig as its sign-up reward wrapped in FormattedCount.
 */
package app.account

import app.ads3.FormattedCount
import app.config.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SignUpRewardFlow(
    private val upstream: Flow<AppConfig>,
) : Flow<FormattedCount> {
    override suspend fun collect(collector: FlowCollector<FormattedCount>) {
        upstream.collect(SignUpRewardMapCollector(collector))
    }
}
