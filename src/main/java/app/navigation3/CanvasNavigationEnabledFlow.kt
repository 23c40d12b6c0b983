/*
 * Maps each app config from the wrapped flow to its canvas-navigation flag, one Boolean per
 * upstream config, with equal values repeated rather than filtered.
 */
package app.navigation3

import app.config.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CanvasNavigationEnabledFlow(
    private val configFlow: Flow<AppConfig>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        configFlow.collect(CanvasNavigationEnabledCollector(collector))
    }

    private class CanvasNavigationEnabledCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<AppConfig> {

        override suspend fun emit(value: AppConfig) {
            // A null image editor config counts as disabled, so the flag is false.
            downstream.emit(value.imageEditorConfig?.canNavigateToCanvas ?: false)
        }
    }
}
