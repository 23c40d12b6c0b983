/*
 * Returns slideInHorizontally with library defaults for any scope, without reading the transition
 * scope passed in.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally

object ComposableSlideTransition {
    operator fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return slideInHorizontally()
    }
}
