/*
 * Gives access, through the context, to a preferences DataStore named "pro_tips". It also holds
 * the shared int key under which the tip index is read and written.
 */
package tips.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class TipsDatastore(private val context: Context) {
    val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "pro_tips")

    val datastore: DataStore<Preferences> get() = context.datastore

    companion object {
        val indexKey = intPreferencesKey("index")
    }
}
