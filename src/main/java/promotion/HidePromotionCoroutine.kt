/*
 * Turns the navigation promotion off by writing false through an atomic edit of the user
 * preferences datastore.
 */
package promotion

import androidx.datastore.preferences.core.edit
import app.prefs.SetNavigationPromotionEnabledAction

class HidePromotionCoroutine(
    private val useCase: NavigationPromotionUseCase
) {

    suspend operator fun invoke() {
        useCase.userPreferences.datastore.edit {
            SetNavigationPromotionEnabledAction(it, false).execute()
        }
    }
}
