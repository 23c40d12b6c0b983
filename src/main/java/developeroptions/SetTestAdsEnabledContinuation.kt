/*
 * Stores the test-ads flag and returns true after the edit completes, which is reported as
 * success.
 */
package developeroptions

import androidx.datastore.preferences.core.edit
import app.ads.datastore.SetTestAdsEnabledEdit

suspend fun DeveloperOptionsViewModel.setTestAdsEnabled(testAdsEnabled: Boolean): Boolean {
	adsDatastore.datastore.edit(SetTestAdsEnabledEdit(testAdsEnabled))
	
	return true
}
