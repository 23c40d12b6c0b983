/*
 * Returns a fadeIn enter transition with library defaults for any scope; the scope argument is not
 * read.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn

object ComposableFadeTransition {
    operator fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return fadeIn()
    }
}
