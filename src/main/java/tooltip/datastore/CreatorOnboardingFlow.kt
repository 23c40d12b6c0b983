/*
 * Maps each DataStore Preferences snapshot to the creator onboarding flag, reading a missing key
 * as false.
 */
package tooltip.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.Preferences

internal class CreatorOnboardingFlow(
  private val flow: Flow<Preferences>,
) {
  operator fun invoke(): Flow<Boolean> = flow.map {
    it[TooltipOnboardingsDatastore.creatorCompletedKey] ?: false
  }
}
