package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

/** Data class representing refresh anonymous user token */
@Serializable
data class RefreshAnonymousTokenRequest(val refreshToken: String, val deviceId: String)
