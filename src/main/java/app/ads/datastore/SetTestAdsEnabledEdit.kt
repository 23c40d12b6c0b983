/*
 * Builds an edit that stores the test-ads setting inverted, because the stored key is a disabled
 * flag.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.MutablePreferences

class SetTestAdsEnabledEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AdsDatastore.testDisabledKey] = !enabled
    }
}
