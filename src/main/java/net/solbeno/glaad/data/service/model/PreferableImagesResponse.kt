/*
 * Serializable response that wraps a required list of ImagePreference entries in images.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class PreferableImagesResponse(
    val images: List<ImagePreference>,
)
