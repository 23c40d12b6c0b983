/*
 * Serializable request body that carries only the ID token used to log in.
 */
package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginWithGoogleRequest(val idToken: String)
