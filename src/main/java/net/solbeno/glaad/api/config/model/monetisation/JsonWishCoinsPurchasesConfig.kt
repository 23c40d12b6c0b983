/*
 * Decodes the list of coin purchase offers from JSON for WishCoinsPurchasesConfig.
 */
package net.solbeno.glaad.api.config.model.monetisation

import kotlinx.serialization.Serializable
import wishcoins.WishCoinsPurchasesConfig

@Serializable
data class JsonWishCoinsPurchasesConfig(
    override val offers: List<JsonPurchaseOffer>,
) : WishCoinsPurchasesConfig
