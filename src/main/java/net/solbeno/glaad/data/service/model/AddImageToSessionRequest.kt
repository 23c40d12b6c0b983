/*
 * Serializable request body that names, by id, the creation session an image is added to.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class AddImageToSessionRequest(
    val creationSessionId: String,
)
