/*
 * Navigates the given controller to the "dev_options" route each time it is invoked.
 */
package settings.nav

import androidx.navigation.NavHostController

internal class OpenDevOptionsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("dev_options")
    }
}
