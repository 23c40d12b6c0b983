/*
 * Groups the coin purchase settings with the optional ad settings decoded from JSON config.
 */
package net.solbeno.glaad.api.config.model.monetisation

import kotlinx.serialization.Serializable

@Serializable
data class JsonMonetisationConfig(
    val wishCoinsPurchasesConfig: JsonWishCoinsPurchasesConfig,
    val wishCoinsAdConfig: JsonWishCoinsAdConfig?,
)
