/*
 * Converts a Play Billing Purchase into a PurchaseInfo holding its single product, token and order
 * ID.
 */
package app.state

import com.android.billingclient.api.Purchase
import purchase2.PurchaseInfo

class PurchaseMapper {

    fun toPurchaseRecord(purchase: Purchase): PurchaseInfo {
        val products = purchase.products
        // Throws IllegalStateException for zero or several products.
        check(products.size == 1) {
            "Multi-product purchases are not supported (product count: ${products.size}"
        }

        // requireNotNull throws IllegalArgumentException if the order ID is null.
        return PurchaseInfo(
            sku = products[0],
            token = purchase.purchaseToken,
            orderId = requireNotNull(purchase.orderId),
        )
    }
}
