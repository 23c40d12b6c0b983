package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

object ComposableEnterTransition {
    /**
     * No enter animation; the scope argument is not used.
     */
    operator fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return EnterTransition.None
    }
}
