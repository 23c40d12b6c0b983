/*
 * Bridges the billing library's product-details callback to a suspended coroutine. The caller
 * passes the requested IDs and a continuation, and the response resumes it with the details list
 * or a formatted failure.
 */
package billing

import app.ads3.PlacementId
import app.state.BillingResultUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import result.Outcome
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Product details listener
 */
class ProductDetailsListener(
    private val productIds: List<PlacementId>,
    private val continuation: Continuation<Outcome<List<ProductDetails>>>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        result: BillingResult,
        productDetails: List<ProductDetails>
    ) {
        // Success needs both code 0 and exactly one detail per requested ID, so asking for 3 IDs
        // and getting 2 details fails.
        if (result.responseCode == 0 && productDetails.size == productIds.size) {
            continuation.resume(Outcome.Success(productDetails))
        } else {
            continuation.resume(
                BillingResultUtils.failure(
                    "Failed to get product details: ${BillingResultUtils.formatBillingResult(result)}"
                )
            )
        }
    }
}
