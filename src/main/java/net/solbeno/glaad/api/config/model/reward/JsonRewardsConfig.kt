/*
 * Deserializable reward config: the JSON key signUpReward fills the constructor field, and a
 * getter exposes it as signUpReward.
 */
package net.solbeno.glaad.api.config.model.reward

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsonRewardsConfig(
    @SerialName("signUpReward")
    val _signUpReward: Int,
) {
    val signUpReward: Int
        get() = _signUpReward

    companion object;
}
