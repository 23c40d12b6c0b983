package offerwall.datastore

import androidx.datastore.preferences.core.MutablePreferences

// Edit transform that removes every stored preference
internal val ClearAllSuspendLambda: suspend (MutablePreferences) -> Unit = { preferences ->
    preferences.clear()
}
