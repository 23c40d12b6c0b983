/*
 * Holds one shared composable lambda that shows the developer options screen. routeComposable
 * returns that same instance on every read, and it is created when the nested object is first
 * accessed.
 */
package settings.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object SettingsComposableCache {
    private object PlaceholderScreenContent {
        val instance: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            developeroptions.DeveloperOptionsScreen()
        }
    }

    val routeComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
        get() = PlaceholderScreenContent.instance
}
