package ai

import ads.config.PromotionBadge
import app.ads3.Record
import app.ads3.Reward

/**
 * Represents an offer for a purchase.
 *
 * @property sku The SKU of the product associated with this offer.
 * @property reward The reward for purchasing this offer.
 * @property price The price of the offer.
 * @property promotionBadge The badge indicating a promotion for this offer, if any.
 */
data class PurchaseOffer(
	val sku: String,
	val reward: Reward,
	val price: Record,
	val promotionBadge: PromotionBadge?
)
