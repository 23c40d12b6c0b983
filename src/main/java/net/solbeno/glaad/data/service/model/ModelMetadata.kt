/*
 * Serializable metadata that holds a single required checkpoint string with no default.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class ModelMetadata(
    val checkpoint: String,
)
