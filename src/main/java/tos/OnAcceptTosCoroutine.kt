/*
 * Records the terms-of-service stage with the onboarding tracker, then saves acceptance in the
 * consent preferences datastore.
 */
package tos

import androidx.datastore.preferences.core.edit
import app.prefs.SetTosAcceptedAction
import features.onboarding.CreatorStage
import features.onboarding.CreatorStageMetadata

internal suspend fun onAcceptTos(viewModel: TosViewModel) {
    with(viewModel) {
        onboardingLogger.trackStage(
            CreatorStage.TosScreen, CreatorStageMetadata.EmptyMetadata
        )
        // DataStore's edit applies the change as one transaction and suspends until it has been
        // written.
        consentDatastore.datastore
            .edit { SetTosAcceptedAction(it, true).execute() }
    }
}
