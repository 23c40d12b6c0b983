/*
 * Gives access to the preferences DataStore named "dev", which holds developer options. It also
 * defines the boolean key for forcing screens visible, which both the flag reader and the writer
 * use.
 */
package devoptions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class DeveloperOptionsDatastore(private val context: Context) {

    private val Context.datastore by preferencesDataStore("dev")

    val datastore: DataStore<Preferences> get() = context.datastore

    companion object {
        internal val forceScreensVisibleKey = booleanPreferencesKey("force_screens_visible")
    }
}
