/*
 * Emits one destination to the view model's navigation stream, which replays the latest
 * destination to new collectors.
 */
package app.ui

import navigation.Destination

internal class OnNavigationDestinationChanged(
    private val viewModel: MainViewModel,
    private val destination: Destination,
) {
    suspend operator fun invoke() {
        viewModel.navigationDestinations.emit(destination)
    }
}
