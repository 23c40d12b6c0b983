package editor

import app.navigation3.EditorNavigationEnabledFlow
import app.navigation3.EditorNavigationOrCombiner
import app.navigation3.EditorNavigationSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Whether the image editor may be opened: the remote config's editor flag, or the developer option
 * that forces hidden screens visible.
 */
class CanNavigateToImageEditorUseCase(private val settings: EditorNavigationSettings) {

    operator fun invoke(): Flow<Boolean> = combine(
        EditorNavigationEnabledFlow(settings.settings.configFlow),
        settings.isForcingScreensVisible.developerOptionsFlow(),
    ) { enabled, forced -> EditorNavigationOrCombiner()(enabled, forced) }
}
