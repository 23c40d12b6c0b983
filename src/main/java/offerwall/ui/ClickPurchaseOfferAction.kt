/*
 * Finds the Activity behind the holder's context and hands it, with the purchase offer, to the
 * holder's onPurchaseOffer suspend callback.
 */
package offerwall.ui

import app.ui.compose.findActivity
import offerwall.OfferwallOffer

class ClickPurchaseOfferAction(
    private val holder: LoadedOfferwallStateHolder,
    private val offer: OfferwallOffer.PurchaseOffer,
) {
    suspend operator fun invoke() {
        val activity = holder.context.findActivity()
        holder.onPurchaseOffer(activity, offer)
    }
}
