package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import userintro.UserIntroductionScreen

/**
 * Route content that ignores the scope, back stack entry and composer; finishing the introduction
 * only invokes onBack.
 */
class ComposableRouteContent(private val onBack: () -> Unit) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int,
    ) {
        UserIntroductionScreen(onComplete = onBack)
    }
}
