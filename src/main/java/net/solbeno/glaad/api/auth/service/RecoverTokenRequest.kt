/*
 * Serializable request body pairing deviceId with secureAndroidId, which is read and written under
 * the JSON key token.
 */
package net.solbeno.glaad.api.auth.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecoverTokenRequest(
    @SerialName(value = "token") val secureAndroidId: String,
    val deviceId: String,
)
