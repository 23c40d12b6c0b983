/*
 * Decodes ad settings from JSON and exposes them through WishCoinsAdConfig.
 */
package net.solbeno.glaad.api.config.model.monetisation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import wishcoins.WishCoinsAdConfig

@Serializable
data class JsonWishCoinsAdConfig(
    @SerialName("adUnitId") private val _adUnitId: String,
    @SerialName("reward") private val _reward: Int,
    val interval: Long,
) : WishCoinsAdConfig {
    override val reward: Int
        get() = _reward

    override val adUnitId: String
        get() = _adUnitId
}
