package tooltip.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal class TooltipOnboardingsDatastore(private val context: Context) {
  /**
   * The name is the on-disk file that the flag is stored in.
   */
  private val Context.datastore by preferencesDataStore(name = "tooltip_onboardings")

  companion object {
    // The reader and writer share this key, so renaming it loses stored values.
    val creatorCompletedKey = booleanPreferencesKey("creator_completed")
  }
}
