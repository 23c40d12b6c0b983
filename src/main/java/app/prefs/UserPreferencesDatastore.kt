/*
 * Exposes the DataStore named user_preferences along with typed flows and setters for the feedback
 * request settings. Reads and writes go through small helper flow and action classes. The
 * companion keys are shared, and NavPromotionFlow reads navPromotionEnabledKey directly.
 */
package app.prefs

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class UserPreferencesDatastore(
  private val context: Context,
) {
  /**
   * Because this is a member extension, it can only be reached through context inside this class.
   */
  val Context.datastore: DataStore<Preferences> by preferencesDataStore(
    name = "user_preferences",
  )

  val datastore: DataStore<Preferences> get() = context.datastore
  /**
   * Each getter builds a new wrapper on every access, while the DataStore data stream underneath
   * is shared.
   */
  val remainingFeedbackTriggerEvents: Flow<Int?> get() = RemainingFeedbackTriggerEventsFlow(context.datastore.data)
  val feedbackRequestsEnabled: Flow<Boolean?> get() = FeedbackRequestsEnabledFlow(context.datastore.data)

  /**
   * edit applies the action's changes as one atomic transaction, and a null count is passed to the
   * action unchanged.
   */
  suspend fun setRemainingFeedbackTriggerEvents(count: Int?) {
    context.datastore.edit { SetRemainingFeedbackTriggerEventsAction(it, count).execute() }
  }

  suspend fun setFeedbackRequestsEnabled(enabled: Boolean) {
    context.datastore.edit { SetFeedbackRequestsEnabledAction(it, enabled).execute() }
  }

  companion object {
    val feedbackRequestsEnabledKey = booleanPreferencesKey("feedback_requests_enabled")
    val feedbackRequestsRemainingKey = intPreferencesKey("feedback_requests_remaining")
    val navPromotionEnabledKey = booleanPreferencesKey("nav_promotion_enabled")
  }
}
