/*
 * Maps a Preferences flow to a Boolean flow that tells whether test ads are enabled. A private
 * collector inverts the stored disabled flag for each snapshot.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TestAdsEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TestAdsEnabledCollector(collector))
    }

    private class TestAdsEnabledCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An unset key counts as disabled, so test ads stay off until
            // SetTestAdsEnabledEdit(true) writes false.
            val isDisabled = value[AdsDatastore.testDisabledKey] ?: true
            val isEnabled = isDisabled.not()
            downstream.emit(isEnabled)
        }
    }

}
