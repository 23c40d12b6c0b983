/*
 * Tells the tooltip holder whether the current back-stack destination is the creator screen,
 * judged by its route without query arguments.
 */
package net.solbeno.glaad.activity.ui

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import welvivia.TooltipOnboardingsStateHolder

internal class CreatorStateWatcher(
    private val backStackEntry: State<NavBackStackEntry?>,
    private val tooltipController: TooltipOnboardingsStateHolder,
) {
    suspend fun watch() {
        // Compares the current route with its query part stripped
        val isCreator = backStackEntry.value?.destination?.let { destination ->
            "creator" == destination.route?.let { Uri.parse(it).buildUpon().clearQuery().build().toString() }
        } ?: return
        tooltipController.onDestinationChanged(isCreator)
    }
}
