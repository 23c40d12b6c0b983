/*
 * Resolves the Activity from the holder's context, then passes it with the ad offer to the
 * holder's onClickAdOffer suspend callback.
 */
package offerwall.ui

import app.ui.compose.findActivity
import offerwall.OfferwallOffer

class ClickAdOfferAction(
    private val holder: LoadedOfferwallStateHolder,
    private val offer: OfferwallOffer.AdOffer,
) {
    suspend operator fun invoke() {
        val activity = holder.context.findActivity()
        holder.onClickAdOffer(activity, offer)
    }
}
