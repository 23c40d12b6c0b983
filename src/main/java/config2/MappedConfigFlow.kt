/*
 * Wraps a state flow so that each Available emission is replaced by one that carries config
 * freshly loaded from the store. Every other state passes through unchanged. Each collection is
 * handed upstream through its own mapping collector.
 */
package config2

import app.config.ConfigLoadState
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger2
import net.solbeno.glaad.api.config.internal.ConfigNotFetchedException

/**
 * Re-reads the stored config whenever the upstream state reports it as available.
 */
public class MappedConfigFlow(
    upstream: MutableStateFlow<ConfigLoadState>,
    public val configStore: JsonConfigStore,
) : Flow<ConfigLoadState> {
    /**
     * Exposed only as a plain Flow, so holders of this property cannot write to the upstream
     * state.
     */
    public val upstream: Flow<ConfigLoadState> = upstream

    override suspend fun collect(collector: FlowCollector<ConfigLoadState>) {
        upstream.collect(ConfigMapCollector(collector, configStore))
    }

    public class ConfigMapCollector(
        public val collector: FlowCollector<ConfigLoadState>,
        public val configStore: JsonConfigStore,
    ) : FlowCollector<ConfigLoadState> {

        override suspend fun emit(value: ConfigLoadState) = collector.emit(
            when(value) {
                is ConfigLoadState.Available -> {
                    // The data inside the incoming Available is ignored, and only the store's copy
                    // is emitted.
                    try {
                        ConfigLoadState.Available(configStore.loadValidConfig())
                    } catch (cause: Exception) {
                        Logger2.report(
                            ConfigNotFetchedException(
                                IOException("Failed to decode config from a file", cause)
                            )
                        )
                        // A load or decode error turns into Failed instead of ending the
                        // collection.
                        ConfigLoadState.Failed
                    }
                }
                else -> value
            }
        )
    }
}
