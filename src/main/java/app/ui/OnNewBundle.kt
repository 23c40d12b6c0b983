/*
 * Checks the bundle for notification clicks once per Placement value by passing each placement to
 * the registry.
 */
package app.ui

import android.os.Bundle
import messaging.Placement

internal class OnNewBundle(
    private val viewModel: MainViewModel,
    private val bundle: Bundle,
) {
    suspend operator fun invoke() {
        Placement.entries.forEach {
            viewModel.notificationClicksRegistry.checkClickInBundle(bundle, it)
        }
    }
}
