/*
 * Decodes one coin purchase offer from JSON and exposes it as a PurchaseOffer.
 */
package net.solbeno.glaad.api.config.model.monetisation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import wishcoins.OfferPromotionBadge
import wishcoins.PurchaseOffer

@Serializable
data class JsonPurchaseOffer(
    @SerialName("sku") private val _sku: String,
    @SerialName("reward") private val _reward: Int,
    override val promotionBadge: OfferPromotionBadge?,
) : PurchaseOffer {
    override val reward: Int
        get() = _reward

    override val sku: String
        get() = _sku
}
