package app.nav.primary

import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import navsupport.StartDestinationResolver

/**
 * Navigation options that pop the back stack up to the destination resolved from the crafter tab's route.
 */
internal class NavigateWithPopUp(
    private val navController: NavHostController,
    private val popUpInclusive: Boolean,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // The pop target is the destination resolved from the crafter tab's route, so changing
        // that tab's route moves where the back stack is cut.
        val popUpToId =
            v8.t_2
                .a1(
                    v8.l_2.S0(
                        StartDestinationResolver(PrimaryNavigationBar.crafterTab.route),
                        navController.graph.findNode(PrimaryNavigationBar.crafterTab.route),
                    ),
                ).let { it as NavDestination }
                .id
        val inclusive = popUpInclusive
        val init = PopUpToInclusive(inclusive)
        // The same popUpInclusive value is used inside the popUpTo block and on the options
        // builder itself.
        builder.popUpTo(popUpToId, init)
        builder.b = true
        builder.c = inclusive
    }
}
