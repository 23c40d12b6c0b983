/*
 * Owns the preferences DataStore named tooltip_onboardings and exposes the creator onboarding flag
 * as a Boolean flow. The key lives in the companion object so the reader and writer classes share
 * it.
 */
package tooltip.datastore

import kotlinx.coroutines.flow.Flow
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class TooltipOnboardingsDatastore(private val context: Context) {
  private val Context.datastore by preferencesDataStore(name = "tooltip_onboardings")

  val datastore: DataStore<Preferences> get() = context.datastore
  fun getCreatorOnboardingFlow(): Flow<Boolean> = CreatorOnboardingFlow(context.datastore.data)()

  companion object {
    val creatorCompletedKey = booleanPreferencesKey("creator_completed")
  }
}
