package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.core.DataStore
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class ConsentDatastore(private val context: Context) {
    private val Context.datastore by preferencesDataStore(name = "app_consent")

    val datastore: DataStore<Preferences> get() = context.datastore
    val adsConsentFlow: AdsConsentFlow get() = AdsConsentFlow(context.datastore.data)

    fun getDataConsent(): DataConsentFlow = DataConsentFlow(context.datastore.data)

    companion object {
        // These names identify the stored values, so renaming a key loses what was saved under it.
        val dataConsentKey = booleanPreferencesKey("data_consent")
        val adsConsentKey = booleanPreferencesKey("ads_consent")
    }
}
