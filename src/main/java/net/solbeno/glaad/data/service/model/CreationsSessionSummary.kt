/*
 * Serializable summary of one creation session, as decoded by kotlinx.serialization.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class CreationsSessionSummary(
    val id: String,
    val creationsCount: Int,
    val thumbnailImageUrl: String,
)
