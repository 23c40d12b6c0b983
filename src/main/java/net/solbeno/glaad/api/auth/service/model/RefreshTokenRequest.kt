/*
 * Wraps a single refresh token string in a class that kotlinx.serialization can encode and decode.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequest(val refreshToken: String)
