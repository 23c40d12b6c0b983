/*
 * Holds the navigation entries, the current top-level screen and an optional promoted screen.
 */
package navigation

data class PrimaryNavigationState(
    val items: List<NavigationScreen>,
    val currentTopLevelScreen: ScreenType,
    val promotedTopLevelScreen: ScreenType?
)
