package offerwall.datastore

import androidx.datastore.preferences.core.MutablePreferences

// Edit transform that removes every stored preference
internal val clearAllTransform: suspend (MutablePreferences) -> Unit = { preferences ->
    preferences.clear()
}
