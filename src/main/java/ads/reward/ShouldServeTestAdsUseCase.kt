/*
 * Builds the flag that decides whether test ads are served. It combines the stored test-ads
 * setting, whether config has developer options, and the build's debug flag.
 */
package ads.reward

import app.ads.datastore.AdsDatastore
import app.ads.datastore.TestAdsEnabledFlow
import app.config2.ConfigRepository
import appconfig.BuildInfo
import flow.operators.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class ShouldServeTestAdsUseCase(
    private val adsDatastore: AdsDatastore,
    private val configProvider: ConfigRepository,
    private val remoteConfig: BuildInfo,
) {

    fun shouldServeTestAdsFlow(): Flow<Boolean> {

        val flow1 = TestAdsEnabledFlow(adsDatastore.datastore.data)

        val flow2 = ShouldServeTestAdsFlow(configProvider.configFlow)

        val flow3 = flowOf(remoteConfig.isDebug)

        val invoke = ShouldServeTestAdsInvoke()

        // combine emits nothing until all three flows have emitted once, then re-evaluates on each
        // later emission. The debug flow emits once, so its value stays fixed.
        return combine(flow1, flow2, flow3, invoke::invoke)

    }
}
