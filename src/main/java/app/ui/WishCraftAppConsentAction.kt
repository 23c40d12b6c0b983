/*
 * Builds the block in two steps: it requests ads consent without skipping the info update, then
 * calls the callback.
 */
package app.ui

import app.ads2.AdsConsentController
import kotlinx.coroutines.CoroutineScope

internal val WishCraftAppConsentAction = fun(
    navState: AdsConsentController,
) = fun(
    onConsentGranted: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    navState.requestConsent(
        skipConsentInfoUpdate = false,
    )
    onConsentGranted()
}
