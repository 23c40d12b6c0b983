/*
 * Serializable style entry holding an id, a name and a thumbnail URL, all required.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageStyle(
    val id: String,
    val name: String,
    val thumbnailImageUrl: String,
)
