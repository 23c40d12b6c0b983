/*
 * Shows the legal information screen as a navigation destination, passing it the consent
 * controller and change callback given at construction; the entry is not read.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class NotificationSettingsContent(private val onChange: (Boolean) -> Unit, private val state: app.ads2.AdsConsentController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        settings.legal.LegalInformationScreen(state, onChange)
    }
}
