/*
 * Keeps the transitions as values and functions that NavHost's transition lambdas can return. Both
 * default functions use a 700 ms tween and never read the scope they are given.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/** The settings routes' transitions: none between settings routes, else NavHost's default fade. */
object NavTransitions {
    val NoEnter: EnterTransition = EnterTransition.None
    val NoExit: ExitTransition = ExitTransition.None

    fun defaultEnter(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = fadeIn(tween(700))

    fun defaultExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = fadeOut(tween(700))
}
