/*
 * Holds the developer-options flow provider and config repository for editor navigation settings.
 */
package app.navigation3

import app.config2.ConfigRepository

class EditorNavigationSettings(val isForcingScreensVisible: DeveloperOptionsFlowProvider,val settings: ConfigRepository)
