/*
 * Reads the selected screen kind from the state flow on each call and navigates to that kind's
 * route through navigateToDestination.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import app.nav.destinations.navigateToDestination
import kotlinx.coroutines.flow.StateFlow
import navigation.ScreenKind

class OpenSelectedDestination(
    private val controller: NavHostController,
    private val selectedItem: StateFlow<ScreenKind>,
) : () -> Unit {
    override fun invoke() {
        navigateToDestination(controller, selectedItem.value.route)
    }
}
