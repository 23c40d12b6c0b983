/*
 * Models the two kinds of offerwall entry, rewarded ad units and purchasable products, and each
 * carries a formatted reward amount.
 */
package offerwall

import ads.config.PromotionBadge
import app.ads3.AdUnitId
import app.ads3.FormattedCount
import app.ads3.Record

sealed interface OfferwallOffer {
  data class AdOffer(
    val adUnitId: AdUnitId,
    val reward: FormattedCount,
    val availableSince: Long,
    val isBeingProcessed: Boolean,
    val isBeingPromoted: Boolean,
  ) : OfferwallOffer

  data class PurchaseOffer(
    val sku: String,
    val reward: FormattedCount,
    val price: Record,
    val promotionBadge: PromotionBadge?,
  ) : OfferwallOffer
}
