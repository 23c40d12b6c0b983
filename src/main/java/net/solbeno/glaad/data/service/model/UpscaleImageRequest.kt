/*
 * Serializable request body naming an image, an integer scale factor and a face-enhance flag.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UpscaleImageRequest(
    val imageId: String,
    val scale: Int,
    val faceEnhance: Boolean,
)
