/*
 * Navigates the given controller to the "user_intro" route each time it is invoked.
 */
package settings.nav

import androidx.navigation.NavHostController

internal class OpenUserIntroAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("user_intro")
    }
}
