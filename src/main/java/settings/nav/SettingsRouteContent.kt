/*
 * Shows the main settings screen as a navigation destination. Each of its four navigation links is
 * wired to an action that pushes the matching route onto the controller, and the Boolean callback
 * is passed as navigateUp.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import settings.SettingsScreen

class SettingsRouteContent(private val onChange: (Boolean) -> Unit, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // New action objects are built on every recomposition.
        SettingsScreen(
            navigateToNotificationsSettings = OpenNotifSettingsAction(navController),
            navigateToLegalInfo = OpenLegalSettingsAction(navController),
            navigateToFeedback = OpenFeedbackSettingsAction(navController),
            navigateToDeveloperOptions = OpenDevOptionsAction(navController),
            navigateUp = onChange
        )
    }
}
