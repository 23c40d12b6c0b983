package promotion

import app.prefs.UserPreferencesDatastore

/**
 * Exposes the preferences store only; holds no state of its own.
 */
class PromotionPreferencesHolder(
    val userPreferences: UserPreferencesDatastore
)
