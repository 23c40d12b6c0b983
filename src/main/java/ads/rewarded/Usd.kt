package ads.rewarded

/**
 * Holds amount in US Dollar
 */
data class Usd(
    val amount: Double
)
