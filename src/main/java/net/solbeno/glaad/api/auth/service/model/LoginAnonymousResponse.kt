package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

/** Data class representing login anonymous response */
@Serializable
data class LoginAnonymousResponse(val accessToken: String, val refreshToken: String)
