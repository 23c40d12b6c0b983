package wishcoins

/** One coin pack sold through Play Billing, as the remote config lists it. */
interface PurchaseOffer : ads.config.AdPlacement {
    val sku: String
    val reward: Int
    val promotionBadge: OfferPromotionBadge?
    override fun weight() = reward
    override fun kind() = promotionBadge
    override fun label() = sku
}

/** The config's coin packs. */
interface WishCoinsPurchasesConfig : ads.config.AdPlacementSource {
    val offers: List<PurchaseOffer>
    override fun placements() = offers
}

/** The config's rewarded ad: its unit and the coins it earns. */
interface WishCoinsAdConfig : ads.config.AdOption {
    val adUnitId: String
    val reward: Int
    override fun product() = reward
    override fun title() = adUnitId
}

/** The badge an offer may carry; the offerwall draws it. */
typealias OfferPromotionBadge = ads.config.PromotionBadge
