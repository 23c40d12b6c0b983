/*
 * Maps each Preferences snapshot from the upstream flow to the count stored under
 * UserPreferencesDatastore.feedbackRequestsRemainingKey, emitting one value per snapshot.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemainingFeedbackTriggerEventsFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(RemainingFeedbackTriggerEventsFlowCollector(collector))
    }

    private class RemainingFeedbackTriggerEventsFlowCollector(
        private val collector: FlowCollector<Int?>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent key emits null rather than zero; SetRemainingFeedbackTriggerEventsAction
            // removes the key when given null, which leads to this case.
            val remainingFeedbackRequests = value[UserPreferencesDatastore.feedbackRequestsRemainingKey]
            collector.emit(remainingFeedbackRequests)
        }
    }

}
