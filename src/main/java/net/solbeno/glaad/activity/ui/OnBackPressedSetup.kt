/*
 * Installs a back handler on the activity that logs a back-navigation event, then pops the
 * navigation stack, finishing the activity when popBackStack reports nothing was popped.
 */
package net.solbeno.glaad.activity.ui

import androidx.activity.addCallback
import androidx.navigation.NavHostController
import events.logEvent
import net.solbeno.glaad.api.events.model.EventName

class OnBackPressedSetup(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    fun setup() {
        activity.onBackPressedDispatcher.addCallback {
            activity.eventLogger.logEvent(EventName.NAVIGATE_BACK)
            if (!navController.popBackStack()) {
                activity.finish()
            }
        }
    }
}
