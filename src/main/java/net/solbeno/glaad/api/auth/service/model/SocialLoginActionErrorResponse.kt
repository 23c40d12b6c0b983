/*
 * Holds a required nextAction string and a flowId that may be null, serializable with
 * kotlinx.serialization.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SocialLoginActionErrorResponse(val flowId: String?, val nextAction: String)
