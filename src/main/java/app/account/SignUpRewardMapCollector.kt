/*
 * Maps each AppConfig to a FormattedCount of its sign-up reward and forwards it downstream.
 */
package app.account

import app.ads3.FormattedCount
import app.config.AppConfig
import kotlinx.coroutines.flow.FlowCollector

class SignUpRewardMapCollector(
    private val downstream: FlowCollector<FormattedCount>,
) : FlowCollector<AppConfig> {

    override suspend fun emit(value: AppConfig) {
        // Throws NullPointerException when rewardsConfig is null.
        downstream.emit(FormattedCount(value.rewardsConfig!!.signUpReward))
    }
}
