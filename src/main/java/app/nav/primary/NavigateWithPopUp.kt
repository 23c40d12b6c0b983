package app.nav.primary

import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavGraph

/**
 * Navigation options that pop the back stack up to the destination resolved from the crafter tab's route.
 */
internal class NavigateWithPopUp(
    private val navController: NavHostController,
    private val saveAndRestoreState: Boolean,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // The pop target is the destination resolved from the crafter tab's route, so changing
        // that tab's route moves where the back stack is cut.
        val popUpToId =
            generateSequence(
                navController.graph.findNode(CrafterTab.type.route),
                StartDestinationResolver,
            ).last()
                .id
        // The same saveAndRestoreState value is used inside the popUpTo block and on the options
        // builder itself.
        builder.popUpTo(popUpToId, PopUpToSaveState(saveAndRestoreState))
        builder.launchSingleTop = true
        builder.restoreState = saveAndRestoreState
    }
}

/** A tab's route as its tab buttons name it: the same options. */
internal typealias TabNavigationOptions = NavigateWithPopUp

/** The start destination of a nested graph (null for a plain destination: the end of the chain). */
internal object StartDestinationResolver : (NavDestination) -> NavDestination? {
    override fun invoke(destination: NavDestination): NavDestination? =
        (destination as? NavGraph)?.let { it.findNode(it.startDestinationId) }
}
