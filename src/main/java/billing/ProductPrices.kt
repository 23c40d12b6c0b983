/*
 * Fetches one-time purchase prices over a shared connection and maps each product to a Record
 * keyed by PlacementId, turning any query failure into a failure Outcome.
 */
package billing

import app.ads3.PlacementId
import app.ads3.Record
import app.state.BillingResultUtils
import result.Outcome

/**
 * Get prices for a list of product IDs
 */
suspend fun BillingClientRepository.getPrices(
    productIds: List<PlacementId>
): Outcome<Map<PlacementId, Record>> {
    if (productIds.isEmpty()) {
        // An empty ID list returns an empty map without opening a connection.
        return Outcome.Success(emptyMap())
    }

    val result = connectionFactory.withSingletonConnection { connection ->
        queryProductDetails(connection, productIds)
    }

    return when (result) {
        is Outcome.Success -> {
            // The return inside associate leaves getPrices itself, so one product without one-time
            // offer details fails the whole call. A repeated productId keeps the later entry.
            val details = result.value.associate { productDetails ->
                val price = productDetails.oneTimePurchaseOfferDetails ?: return BillingResultUtils.failure(
                    "Got null price of product ${productDetails.productId}"
                )

                PlacementId(productDetails.productId) to Record(
                    url = price.priceCurrencyCode,
                    label = price.formattedPrice,
                    createdAt = price.priceAmountMicros
                )
            }
            Outcome.Success(details)
        }
        is Outcome.Failure -> BillingResultUtils.failure(
            result.error?.message ?: "Failed to get product details"
        )
    }
}
