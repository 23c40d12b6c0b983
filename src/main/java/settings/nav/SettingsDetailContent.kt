/*
 * Shows the notifications settings screen, passing the constructor's Boolean callback as its
 * navigateUp handler; the entry is not read.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class SettingsDetailContent(private val onChange: (Boolean) -> Unit) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        app.settings.notifications.NotificationsSettingsScreen(
            navigateUp = onChange
        )
    }
}
