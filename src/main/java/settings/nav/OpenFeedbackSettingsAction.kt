/*
 * Navigates the given controller to the "settings_feedback" route each time it is invoked.
 */
package settings.nav

import androidx.navigation.NavHostController

internal class OpenFeedbackSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings_feedback")
    }
}
