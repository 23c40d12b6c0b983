/*
 * Runs an action and turns its Boolean result into a ShowSuccess or ShowError event.
 */
package developeroptions

import app.sharelogs.ShareLogsState

suspend fun DeveloperOptionsViewModel.performAction(action: suspend () -> Boolean) {
	val success = action.invoke()
	if (success) {
		uiEvents.emit(ShareLogsState.ShowSuccess)
	} else if (!success) {
		uiEvents.emit(ShareLogsState.ShowError)
	}
}
