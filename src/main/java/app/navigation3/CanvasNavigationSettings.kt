package app.navigation3

import app.config2.ConfigRepository

/**
 * Only groups the developer-option flow provider with the config repository.
 */
class CanvasNavigationSettings(val isForcingScreensVisible: DeveloperOptionsFlowProvider,val screensSettings: ConfigRepository)
