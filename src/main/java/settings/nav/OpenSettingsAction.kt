/*
 * Navigates the given controller to the "settings" route each time it is invoked.
 */
package settings.nav

import androidx.navigation.NavHostController

internal class OpenSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings")
    }
}
