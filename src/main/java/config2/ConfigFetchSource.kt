/*
 * Fetches config from the server and reports progress through the store's shared state. fetch
 * takes the first API from the flow and only then marks the state Loading. It builds a request
 * from the first device id, the app version name and the OS API version, posts it, saves the reply
 * and marks the state Available. Any failure other than cancellation is reported, sets the state
 * to Failed and is rethrown to the caller.
 */
package config2

import app.auth.deviceid.GidSource
import app.config.ConfigLoadState
import app.di.AppDependencies
import appconfig.BuildInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger2
import net.solbeno.glaad.api.config.internal.ConfigNotFetchedException
import net.solbeno.glaad.api.config.internal.JsonConfigRequest

public class ConfigFetchSource(
    public val gidResolver: GidSource,
    public val configFlow: Flow<ConfigApi>,
    public val configStore: JsonConfigStore,
    public val appInfo: BuildInfo,
    public val dispatchers: AppDependencies,
) : ConfigFetcher {

    override suspend fun fetch() {
        withContext(dispatchers.ioDispatcher) {
            try {
                val api = configFlow.first()
                configStore.state.value = ConfigLoadState.Loading
                val request = buildRequest()
                val data = api.postRequest(request)
                withContext(configStore.dispatchers.ioDispatcher) {
                    configStore.store(data)
                }
                configStore.state.value = ConfigLoadState.Available(data)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Logger2.report(ConfigNotFetchedException(e))
                configStore.state.value = ConfigLoadState.Failed
                throw e
            }
        }
    }

    private suspend fun buildRequest() = JsonConfigRequest(
        gidResolver.getGidFlow().first().value,
        appInfo.versionName,
        appInfo.osApiVersion.toString()
    )
}
