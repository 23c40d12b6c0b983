/*
 * Turns each purchase callback into one OperationState value on a shared flow: Canceled, Error,
 * Purchased with a mapped PurchaseInfo, or Pending. Readers see only the latest value, through
 * ClientConnection.purchaseState.
 */
package app.state

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A PurchasesUpdatedListener that publishes the state of
 * each purchase update to a state flow.
 */
class PurchasesUpdatedHandler(
    private val purchaseStateFlow: MutableStateFlow<OperationState>,
    private val mapper: PurchaseMapper,
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, orderedPurchases: List<Purchase>?) {
        // Response code 1 is checked first so that a cancellation never falls into the generic
        // error branch.
        if (result.responseCode == 1) {
            purchaseStateFlow.value = OperationState.Canceled
        } else if (result.responseCode != 0 || orderedPurchases.isNullOrEmpty()) {
            // Any other non-zero code, or success with a null or empty list, becomes an Error. For
            // example, code 6 with message "x" yields IOException("[6] \"x\"").
            purchaseStateFlow.value = OperationState.Error(IOException(result.formatBillingResult()))
        } else {
            // Throws IllegalStateException instead of updating the flow when several purchases
            // arrive.
            check(orderedPurchases.size == 1) {
                "Multiple purchases are not supported (count = ${orderedPurchases.size})"
            }
            val purchase = orderedPurchases.single()

            // State 1 publishes Purchased, 2 publishes Pending, and any other value is published
            // as an Error rather than thrown. toPurchaseRecord can still throw out of this
            // listener.
            when (purchase.purchaseState) {
                1 -> purchaseStateFlow.value = OperationState.Purchased(mapper.toPurchaseRecord(purchase))
                2 -> purchaseStateFlow.value = OperationState.Pending
                else -> IllegalStateException(
                    "Unexpected purchase state ${purchase.purchaseState}"
                ).let { err ->
                    purchaseStateFlow.value = OperationState.Error(err)
                }
            }
        }
    }
}
