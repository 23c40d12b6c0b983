/*
 * Serializable body describing a deposit by purchase token and sku.
 */
package net.solbeno.glaad.api.billing.service.model

import kotlinx.serialization.Serializable

@Serializable
data class DepositRequest(
    val purchaseToken: String,
    val sku: String,
    val depositType: String,
) {
    /**
     * Shorthand that always sets depositType to "IAP".
     */
    constructor(
        purchaseToken: String,
        sku: String,
    ) : this(
        purchaseToken = purchaseToken,
        sku = sku,
        depositType = "IAP",
    )
}
