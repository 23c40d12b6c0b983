/*
 * Writes the forcing-screens flag and returns true once edit finishes, so performAction reports
 * success.
 */
package developeroptions

import androidx.datastore.preferences.core.edit
import devoptions.DeveloperOptionsDatastore
import devoptions.SetForcingScreensVisibleCoroutine

suspend fun DeveloperOptionsViewModel.setForcingScreensVisible(forcingScreensVisible: Boolean): Boolean {
	// Resolves the preferences DataStore through its property delegate.
	developerOptionsDatastore.datastore.edit(SetForcingScreensVisibleCoroutine(forcingScreensVisible))
	
	// If edit throws, this line is never reached.
	return true
}
