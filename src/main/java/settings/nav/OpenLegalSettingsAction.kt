/*
 * Navigates the given controller to the "settings_legal" route each time it is invoked.
 */
package settings.nav

import androidx.navigation.NavHostController

internal class OpenLegalSettingsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings_legal")
    }
}
