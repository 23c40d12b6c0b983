package wishcoins

/** One coin pack sold through Play Billing, as the remote config lists it. */
interface PurchaseOffer {
    val sku: String
    val reward: Int
    val promotionBadge: OfferPromotionBadge?
}

/** The config's coin packs. */
interface WishCoinsPurchasesConfig {
    val offers: List<PurchaseOffer>
}

/** The config's rewarded ad: its unit and the coins it earns. */
interface WishCoinsAdConfig {
    val adUnitId: String
    val reward: Int
}

/** The badge an offer may carry; the offerwall draws it. */
typealias OfferPromotionBadge = ads.config.PromotionBadge
