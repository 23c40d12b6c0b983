/*
 * Click callback for one bottom-bar tab. It first logs a CLICK_BOTTOM_BAR event whose action names
 * the tab, then calls the supplied navigation callback. The flag it passes is the inverse of
 * selected, so tapping the tab already shown passes false.
 */
package app.nav.primary

import eventlog.EventSink
import eventlog.ext.log
import navigation.NavigationScreen
import net.solbeno.glaad.api.events.model.EventName

class NavBarClickHandler(
    private val navigator: EventSink,
    private val navigateToItem: (NavigationScreen, Boolean) -> Unit,
    private val item: NavigationScreen,
    private val selected: Boolean,
) : () -> Unit {
    override fun invoke() {
        navigator.log(EventName.CLICK_BOTTOM_BAR) {
            action = when (item) {
                is NavigationScreen.Gallery -> "Explore"
                is NavigationScreen.Creator -> "Crafter"
                is NavigationScreen.Canvas -> "Canvas"
                is NavigationScreen.Profile -> "Profile"
            }
        }
        navigateToItem(item, !selected)
    }
}
