/*
 * Supplies an enter transition that slides the incoming destination in horizontally, ignoring the
 * transition scope.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object SlideInTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // By default it starts offset to the left by half the full width.
        return slideInHorizontally()
    }
}
