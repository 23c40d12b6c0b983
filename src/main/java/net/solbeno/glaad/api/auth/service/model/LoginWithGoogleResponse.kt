/*
 * Serializable login response holding an access token, a refresh token and a nested
 * UserDetailsResponse.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginWithGoogleResponse(
    val accessToken: String,
    val refreshToken: String,
    val user: UserDetailsResponse,
)
