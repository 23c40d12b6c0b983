/*
 * Exposes only successfully loaded configs from the store's load-state flow. States other than
 * Available emit nothing, and transformLatest drops unfinished work when a newer state arrives.
 */
package app.config2

import config2.JsonConfigStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import app.config.AppConfig
import app.config.ConfigLoadState

class ConfigRepository(
    val store: JsonConfigStore
) {

    /**
     * The getter builds a new flow on each access.
     */
    val configFlow: Flow<AppConfig>
        get() = store.config.transformLatest { config ->
            emitAll(
                when (config) {
                    is ConfigLoadState.Available -> flowOf(config.config)
                    else -> emptyFlow()
                }
            )
        }

}
