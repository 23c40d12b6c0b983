/*
 * Maps each Preferences snapshot from the upstream flow to the value under
 * UserPreferencesDatastore.feedbackRequestsEnabledKey, emitting one value per snapshot.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeedbackRequestsEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(FeedbackRequestsEnabledFlowCollector(collector))
    }

    private class FeedbackRequestsEnabledFlowCollector(
        private val collector: FlowCollector<Boolean?>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // No default is applied: a missing key reaches the collector as null, which callers
            // can tell apart from an explicit false.
            val feedbackRequestsEnabled =
                value[UserPreferencesDatastore.feedbackRequestsEnabledKey]
            collector.emit(feedbackRequestsEnabled)
        }
    }

}
