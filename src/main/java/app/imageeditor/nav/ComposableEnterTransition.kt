/*
 * Supplies transition factories for navigation destinations, each returning EnterTransition.None
 * or ExitTransition.None, so screens that use them appear and leave without animation.
 * ComposableEnterTransition is an invokable object that accepts any transition scope. The internal
 * Canvas and SessionImage objects hold lambdas with an
 * AnimatedContentTransitionScope<NavBackStackEntry> receiver and nullable results, the form that
 * Compose navigation destinations accept for their enter, pop-enter and pop-exit transitions.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ComposableEnterTransition {
    /**
     * The scope parameter is not read.
     */
    operator fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return EnterTransition.None
    }
}

// ---------------------------------------------------------------------------
// TRANSITIONS
// ---------------------------------------------------------------------------

internal object CanvasEnterTransition {
    /**
     * Canvas and SessionImage each define enter, pop-enter and pop-exit lambdas, but neither
     * defines a plain exit lambda.
     */
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = {
        EnterTransition.None // No animation for instant display
    }
}

internal object CanvasPopEnterTransition {
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = {
        EnterTransition.None // No animation for instant display
    }
}

internal object CanvasPopExitTransition {
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = {
        ExitTransition.None // No animation for instant display
    }
}

internal object SessionImageEnterTransition {
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = {
        EnterTransition.None // No animation for instant display
    }
}

internal object SessionImagePopEnterTransition {
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = {
        EnterTransition.None // No animation for instant display
    }
}

internal object SessionImagePopExitTransition {
    val instance: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = {
        ExitTransition.None // No animation for instant display
    }
}
