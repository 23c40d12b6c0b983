/*
 * Writes the given flag under UserPreferencesDatastore.navPromotionEnabledKey into the caller's
 * MutablePreferences when execute runs, leaving other keys untouched.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class SetNavigationPromotionEnabledAction(
    private val preferences: MutablePreferences,
    private val navigationPromotionEnabled: Boolean
) {
    fun execute() {
        preferences[UserPreferencesDatastore.navPromotionEnabledKey] = navigationPromotionEnabled
    }
}
