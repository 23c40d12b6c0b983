package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

/**
 * Exit transition of the nested navigation graph.
 */
object NavigationExitTransition {
    /**
     * No exit animation; the scope argument is not used.
     */
    operator fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition {
        return ExitTransition.None
    }
}
