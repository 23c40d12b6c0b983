/*
 * Navigates the held controller to the "settings_feedback" route each time it is called.
 */
package app.nav.primary

import androidx.navigation.NavHostController

/**
 * Opens the feedback settings screen.
 */
internal class FeedbackNavigator(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings_feedback")
    }
}
