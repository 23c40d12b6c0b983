/*
 * Callback that navigates the controller to the screen's route, using options built from the same
 * controller and the allowReselect flag.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import navigation.NavigationScreen

class NavBarTabSelector(private val controller: NavHostController) : (NavigationScreen, Boolean) -> Unit {
    override fun invoke(screen: NavigationScreen, allowReselect: Boolean) {
        controller.navigate(screen.type.route, TabNavigationOptions(controller, allowReselect))
    }
}
