package app.navigation3

import app.config2.ConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Only groups the developer-option flow provider with the config repository.
 */
class CanvasNavigationSettings(val isForcingScreensVisible: DeveloperOptionsFlowProvider,val screensSettings: ConfigRepository) {
    /** Whether the Canvas tab shows: the config's flag or the developer option "Enable all screens". */
    operator fun invoke(): Flow<Boolean> = combine(
        CanvasNavigationEnabledFlow(screensSettings.configFlow),
        isForcingScreensVisible.developerOptionsFlow(),
    ) { enabled, forced -> CanvasNavigationOrCombiner()(enabled, forced) }
}
