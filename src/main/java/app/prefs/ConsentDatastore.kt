package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ConsentDatastore(private val context: Context) {
    // One thread for the store's own work, as the auth store has: a wait for consent that starts while Continue writes it sees it
    private val Context.datastore by preferencesDataStore(name = "app_consent", scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob()))

    val datastore: DataStore<Preferences> get() = context.datastore
    val adsConsentFlow: AdsConsentFlow get() = AdsConsentFlow(context.datastore.data)

    fun getDataConsent(): DataConsentFlow = DataConsentFlow(context.datastore.data)

    companion object {
        // These names identify the stored values, so renaming a key loses what was saved under it.
        val dataConsentKey = booleanPreferencesKey("data_consent")
        val adsConsentKey = booleanPreferencesKey("ads_consent")
    }
}
