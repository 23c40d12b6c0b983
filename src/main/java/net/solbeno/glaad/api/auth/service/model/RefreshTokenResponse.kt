/*
 * Pairs an access token with a refresh token, both required non-null strings, serializable with
 * kotlinx.serialization.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(val accessToken: String, val refreshToken: String)
