package purchase2

/**
 * As a data class, equality and hashing compare sku, token and orderId together.
 */
data class PurchaseInfo(val sku: String, val token: PurchaseToken, val orderId: OrderId)

/** Google Play's purchase token of a purchase. */
typealias PurchaseToken = String

/** Google Play's order id of a purchase. */
typealias OrderId = String
