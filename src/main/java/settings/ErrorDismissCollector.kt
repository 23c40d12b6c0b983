/*
 * Turns screen events into navigation: an ExitScreen destination triggers navigateUp without a
 * smooth exit, and all other destinations are ignored.
 */
package settings

import offerwall.navigation.Destination
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorDismissCollector(
	val navigateUp: (smoothExit: Boolean) -> Unit
) : FlowCollector<Destination> {
	override suspend fun emit(value: Destination) {
		if (value is Destination.ExitScreen) {
			navigateUp(false)
		}
	}
}
