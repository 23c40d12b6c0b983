/*
 * Writes the feedback countdown and the feedback-requests flag through UserPreferencesDatastore's
 * setters, then reads them back from its flows, including that passing null to the countdown
 * setter makes its flow emit null.
 */
package app.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesDatastoreTest {
    @Test
    fun feedbackCountdownIsStoredAndClearedToNull() = runBlocking {
        val store = UserPreferencesDatastore(ApplicationProvider.getApplicationContext<Context>())
        store.setRemainingFeedbackTriggerEvents(3)
        store.setFeedbackRequestsEnabled(false)
        assertEquals(3, store.remainingFeedbackTriggerEvents.first())
        assertEquals(false, store.feedbackRequestsEnabled.first())

        // Null must clear the 3 stored above: the flow then emits null, not the earlier count.
        store.setRemainingFeedbackTriggerEvents(null)
        assertNull(store.remainingFeedbackTriggerEvents.first())
    }
}
