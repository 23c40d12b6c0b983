/*
 * Marks the ads consent form as submitted by setting its flag to true inside one edit of the view
 * model's consent preferences.
 */
package app.ui

import androidx.datastore.preferences.core.edit
import app.prefs.SetAdsConsentSubmittedAction

internal class OnAdsConsentRequestReturned(
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        viewModel.consentDatastore.datastore.edit { preferences ->
            SetAdsConsentSubmittedAction(
                preferences = preferences,
                adsConsentSubmitted = true,
            ).execute()
        }
    }
}
