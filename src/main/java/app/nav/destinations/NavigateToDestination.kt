package app.nav.destinations

import androidx.navigation.NavHostController

/**
 * Opens a top-level destination from a first-run screen (terms, user introduction): the screen
 * leaves the back stack, so back from the destination does not return to it.
 */
fun navigateToDestination(controller: NavHostController, route: String) {
    val current = controller.currentDestination?.id ?: return controller.navigate(route)
    controller.navigate(route) {
        popUpTo(current) { inclusive = true }
    }
}
