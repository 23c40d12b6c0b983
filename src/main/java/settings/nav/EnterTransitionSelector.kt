/*
 * Chooses the enter animation by the route being left. Coming from a route listed in
 * SettingsRouteNames gives no enter animation, and any other origin, including a null route, gets
 * the default.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object EnterTransitionSelector : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        val route = scope.initialState.destination.route
        return if (SettingsRouteNames.routes.contains(route)) NavTransitions.NoEnter else NavTransitions.defaultEnter(scope)
    }
}
