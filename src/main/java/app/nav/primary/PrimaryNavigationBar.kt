/*
 * Renders the bottom navigation bar from a PrimaryNavigationState, with one Material3 item for
 * each entry in state.items, in list order. An item counts as selected when its kind equals the
 * state's current top-level screen, and its icon gets a badge when its kind equals the promoted
 * screen. Clicks go through NavBarClickHandler, which logs the tap with the event sink from the
 * composition local and then calls navigateToItem.
 */
package app.nav.primary

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.WishCraftTheme
import eventlog.ui.LocalEventSink
import navigation.NavigationScreen
import navigation.PrimaryNavigationState

val CrafterTab = NavigationScreen.Creator

@Composable
fun NavigationBar(
    modifier: Modifier = Modifier,
    state: PrimaryNavigationState,
    navigateToItem: (NavigationScreen, Boolean) -> Unit
) {
    val eventSink = LocalEventSink.current
    NavigationBar(modifier, containerColor = WishCraftTheme.colors.surfaceBlack) {
        state.items.forEach { item ->
            val selected = item.type == state.currentTopLevelScreen
            // Unselected icons and text share the theme white at 60% alpha, while the selected
            // indicator is orange at 20% alpha.
            val unselectedColor = WishCraftTheme.colors.primaryWhite.copy(alpha = 0.6f)
            NavigationBarItem(
                selected = selected,
                onClick = NavBarClickHandler(eventSink, navigateToItem, item, selected),
                icon = { NavItemIcon(item, state.promotedTopLevelScreen) },
                label = { NavItemLabel(item) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = WishCraftTheme.colors.primaryOrange,
                    selectedTextColor = WishCraftTheme.colors.primaryWhite,
                    indicatorColor = WishCraftTheme.colors.primaryOrange.copy(alpha = 0.2f),
                    unselectedIconColor = unselectedColor,
                    unselectedTextColor = unselectedColor
                )
            )
        }
    }
}
