package navsupport

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import settings.nav.NavTransitions

/** The fixed transition pair of the settings sub-routes: NavHost's default fade in and out. */
object SettingsTransitions {
    val enter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = { NavTransitions.defaultEnter(this) }
    val exit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = { NavTransitions.defaultExit(this) }
}
