/*
 * Turns consent actions into side effects on the shared state and the given scope. An offerwall
 * request sets the consent status only when none is set yet, and an ads-consent request launches
 * the block built by WishCraftAppConsentAction from the controller and callback.
 */
package app.ui

import app.ads2.AdsConsentController
import app.consent.ConsentAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import state.ConsentStatus
import state.MutableStateHolder

fun ConsentEventCollector(
    state: MutableStateHolder,
    scope: CoroutineScope,
    controller: AdsConsentController,
    onAdsConsentRequestReturned: () -> Unit,
): FlowCollector<ConsentAction> =
    FlowCollector {
        when (it) {
            is ConsentAction.OpenOfferwall -> {
                // An existing status is kept as it is; only null becomes USER_TRIGGERED, so
                // repeated offerwall actions never overwrite an earlier status.
                val status = state.state.value ?: ConsentStatus.USER_TRIGGERED
                state.state.value = status
            }

            is ConsentAction.EnsureAdsConsent -> {
                scope.launch(block = WishCraftAppConsentAction(controller)(onAdsConsentRequestReturned))
            }
        }
    }
