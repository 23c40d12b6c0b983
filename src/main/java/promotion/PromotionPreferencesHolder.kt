package promotion

import app.prefs.NavPromotionFlow
import app.prefs.UserPreferencesDatastore
import kotlinx.coroutines.flow.Flow

/**
 * Exposes the preferences store only; holds no state of its own.
 */
class PromotionPreferencesHolder(
    val userPreferences: UserPreferencesDatastore
) {
    /** Whether the navigation promotion shows: until it is hidden, it does. */
    operator fun invoke(): Flow<Boolean> = PromotionVisibilityFlow(NavPromotionFlow(userPreferences.datastore.data))
}
