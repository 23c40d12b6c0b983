package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class UserPreferencesDatastore(
  private val context: Context,
) {
  val Context.datastore: DataStore<Preferences> by preferencesDataStore(
    name = "user_preferences",
  )

  /**
   * These key names identify values already on disk, so renaming one leaves earlier stored values
   * unreachable.
   */
  companion object {
    val feedbackRequestsEnabledKey = booleanPreferencesKey("feedback_requests_enabled")
    val feedbackRequestsRemainingKey = intPreferencesKey("feedback_requests_remaining")
    val navPromotionEnabledKey = booleanPreferencesKey("nav_promotion_enabled")
  }
}
