/*
 * Callback that navigates the controller to the tab's route, using options built from the same
 * controller and the forceSameDestination flag.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import navigation.NavigationScreen

class NavBarTabNavigatorRef(private val controller: NavHostController) : (NavigationScreen, Boolean) -> Unit {
    override fun invoke(item: NavigationScreen, forceSameDestination: Boolean) {
        controller.navigate(item.type.route, TabNavigationOptions(controller, forceSameDestination))
    }
}
