/*
 * Pairs a BillingClient with the read-only purchase-state flow its listener updates.
 */
package app.state

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.flow.StateFlow

data class ClientConnection(
    val client: BillingClient,
    val purchaseState: StateFlow<OperationState>,
)
