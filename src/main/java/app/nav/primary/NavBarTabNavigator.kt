/*
 * Callback that navigates the controller to the tab's route, using options built from the same
 * controller and the reselect flag.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import navigation.NavigationScreen

class NavBarTabNavigator(private val controller: NavHostController) : (NavigationScreen, Boolean) -> Unit {
    override fun invoke(item: NavigationScreen, reselect: Boolean) {
        controller.navigate(item.type.route, TabNavigationOptions(controller, reselect))
    }
}
