package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

/** Data class representing login anonymous request */
@Serializable
data class LoginAnonymousRequest(val zid: String, val deviceId: String)
