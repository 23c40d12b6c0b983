/*
 * Shows the feedback screen, passing it the constructor's Boolean callback; the back stack entry
 * is not read.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ToggleScreenContent(private val onChange: (Boolean) -> Unit) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        feedback.ui.FeedbackScreen(onChange)
    }
}
