/*
 * Callback that navigates the controller to the fixed settings_feedback route.
 */
package app.nav.primary

import androidx.navigation.NavHostController

class OpenSettingsFeedback(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigate("settings_feedback")
    }
}
