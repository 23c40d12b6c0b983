/*
 * Suspend lambda for a DataStore edit that writes the given completed flag under the creator
 * onboarding key.
 */
package tooltip.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetCreatorOnboardingCompleted(
  private val completed: Boolean,
) : suspend (MutablePreferences) -> Unit {
  override suspend operator fun invoke(preferences: MutablePreferences) {
    preferences[TooltipOnboardingsDatastore.creatorCompletedKey] = completed
  }
}
