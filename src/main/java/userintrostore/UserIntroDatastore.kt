/*
 * Persists a single boolean through a Preferences DataStore. completedFlow reads it, and
 * setFeaturesUnlockingCompleted writes it, with both going through the same context-bound store.
 */
package userintrostore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Whether the user introduction (survey, then image preferences) was completed; stored in "user_intro". */
class UserIntroDatastore(private val context: Context) {
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "user_intro")

    /** False until the introduction is completed. */
    val completedFlow: Flow<Boolean> get() = context.datastore.data.map { it[completedKey] ?: false }

    /**
     * edit suspends until the new value is written, after which completedFlow emits it.
     */
    suspend fun setFeaturesUnlockingCompleted(isCompleted: Boolean) {
        context.datastore.edit { it[completedKey] = isCompleted }
    }

    companion object {
        /**
         * The reader and the writer share this key; renaming "completed" would make earlier stored
         * values read as false.
         */
        val completedKey = booleanPreferencesKey("completed")
    }
}
