/*
 * Adapts a navigation destination's content call to the user introduction screen, whose proceed
 * action runs the onBack callback given at construction.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import userintro.UserIntroductionScreen

class ComposableRouteContent(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        UserIntroductionScreen(proceedToApp = onBack)
    }
}
