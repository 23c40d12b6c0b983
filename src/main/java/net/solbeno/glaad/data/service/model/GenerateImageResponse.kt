/*
 * Serializable response body carrying a list of image id strings.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class GenerateImageResponse(val imageIds: List<String>)
