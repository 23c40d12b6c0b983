package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class ConsentDatastore(private val context: Context) {
    private val Context.datastore by preferencesDataStore(name = "app_consent")

    fun getDataConsent(): DataConsentFlow = DataConsentFlow(context.datastore.data)

    companion object {
        // These names identify the stored values, so renaming a key loses what was saved under it.
        val dataConsentKey = booleanPreferencesKey("data_consent")
        val adsConsentKey = booleanPreferencesKey("ads_consent")
    }
}
