/*
 * Fills the offer fields of logged event properties. Ad offers are tagged rewarded_video with
 * their ad unit id, and purchase offers are tagged in_app with their sku.
 */
package offers

import analytics.LoggedEventProperties
import offerwall.OfferwallOffer

public class OfferLogger(
    private val offer: OfferwallOffer,
) : (LoggedEventProperties) -> Unit {
    override fun invoke(properties: LoggedEventProperties) {
        properties.offerType = when (offer) {
            is OfferwallOffer.AdOffer -> "rewarded_video"
            is OfferwallOffer.PurchaseOffer -> "in_app"
        }
        properties.offerId = when (offer) {
            is OfferwallOffer.AdOffer -> offer.adUnitId.value
            is OfferwallOffer.PurchaseOffer -> offer.sku
        }
    }
}
