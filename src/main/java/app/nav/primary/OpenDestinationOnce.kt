/*
 * Callback that navigates to the route of whatever screen kind the state flow holds at the moment
 * it is invoked, not at construction.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import app.nav.destinations.navigateToDestination
import kotlinx.coroutines.flow.StateFlow
import navigation.ScreenKind

class OpenDestinationOnce(
    private val controller: NavHostController,
    private val selectedItem: StateFlow<ScreenKind>,
) : () -> Unit {
    override fun invoke() {
        navigateToDestination(controller, selectedItem.value.route)
    }
}
