/*
 * Serializable pairing of an image id with its URL, as listed in PreferableImagesResponse.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class ImagePreference(
    val id: String,
    val imageUrl: String,
)
