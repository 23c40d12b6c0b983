/*
 * Bundles the preferences datastore and app dependencies that promotion code uses.
 */
package promotion

import app.di.AppDependencies
import app.prefs.UserPreferencesDatastore

class NavigationPromotionUseCase(
    val userPreferences: UserPreferencesDatastore,
    val dispatchers: AppDependencies
)
