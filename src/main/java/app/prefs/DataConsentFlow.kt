/*
 * Maps each Preferences snapshot from the upstream flow to the data consent flag stored under
 * ConsentDatastore.dataConsentKey.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataConsentFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DataConsentFlowCollector(collector))
    }

    private class DataConsentFlowCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key counts as false, so collectors see no consent until
            // SetTosAcceptedAction or another write stores one.
            val dataConsent = value[ConsentDatastore.dataConsentKey] ?: false
            collector.emit(dataConsent)
        }
    }

}
