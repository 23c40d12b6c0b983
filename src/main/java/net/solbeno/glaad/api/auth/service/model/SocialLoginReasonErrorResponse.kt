/*
 * Holds a required reason string and an email that may be null, serializable with
 * kotlinx.serialization.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SocialLoginReasonErrorResponse(val reason: String, val email: String?)
