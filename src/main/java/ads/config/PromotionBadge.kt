package ads.config

/** The badges a coin offer may carry in the offerwall. */
enum class PromotionBadge {
    DOUBLE_VALUE,
}
