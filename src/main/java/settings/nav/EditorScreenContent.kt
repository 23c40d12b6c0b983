/*
 * Renders profile.ui.ProfileScreen as a navigation destination, handing it the four callbacks
 * given at construction unchanged. The back stack entry and animation scope are not read, so every
 * entry shows the same screen.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class EditorScreenContent(
    private val onTextChange: (String, String) -> Unit,
    private val onDone: () -> Unit,
    private val onItemToggle: (navigation.NavigationScreen, Boolean) -> Unit,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        profile.ui.ProfileScreen(
            onTextChange = onTextChange,
            onDone = onDone,
            onItemToggle = onItemToggle,
            onDismiss = onDismiss
        )
    }
}
