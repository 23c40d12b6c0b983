/*
 * Finds the known destination whose route matches the current back-stack route and, on a match,
 * runs the view model's destination-changed handler for it inside the view model scope.
 */
package net.solbeno.glaad.activity.ui

import android.net.Uri
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.ui.OnNavigationDestinationChanged
import kotlinx.coroutines.launch
import navigation.Destination

class TooltipLauncher(
    private val activity: MainActivity,
    private val backStackEntry: State<NavBackStackEntry?>,
) {
    fun launchTooltip() {
        val current = backStackEntry.value?.destination ?: return
        // Query arguments are dropped, so a route such as "offers?id=3" is compared as "offers"; a
        // route without a query stays as it is.
        val route = current.route?.let { Uri.parse(it).buildUpon().clearQuery().build().toString() }
        Destination.all
            .find { it.route == route }
            ?.let { destination ->
                activity.viewModel.viewModelScope.launch {
                    // The handler is built and invoked at once; with no matching destination
                    // nothing is launched.
                    app.ui.OnNavigationDestinationChanged(activity.viewModel, destination)()
                }
            }
    }
}
