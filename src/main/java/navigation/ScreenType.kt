package navigation

/**
 * The app's top-level destinations: the bottom bar's tabs and where the app opens after the terms.
 * [route] is the route (or nested graph) of MainNavHost that opens it.
 */
enum class ScreenType(val route: String) {
    GALLERY("gallery"),
    CREATOR("creator"),
    IMAGE("image"),
    PROFILE("profile");

    companion object {
        val all: List<ScreenType> get() = entries
    }
}

// The same top-level destination, under the names its callers use
typealias ScreenKind = ScreenType
typealias Destination = ScreenType
typealias NavigationRoute = ScreenType
typealias NavigationRoot = ScreenType
typealias NavigationDestination = ScreenType
typealias PrimaryScreen = ScreenType
typealias Navigator = ScreenType

// A tab of the bottom bar and the bar's state, under the names the screens use
typealias NavigationTab = NavigationScreen
typealias NavBarTabItem = NavigationScreen
typealias NavigationBarState = PrimaryNavigationState
