/*
 * Chooses the exit animation by the route being navigated to. Heading into a route listed in
 * SettingsRouteNames gives no exit animation, and any other target, including a null route, gets
 * the default.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ExitTransitionSelector : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        val route = scope.targetState.destination.route
        return if (SettingsRouteNames.routes.contains(route)) NavTransitions.NoExit else NavTransitions.defaultExit(scope)
    }
}
