/*
 * Decodes the image editor's two navigation flags from JSON config.
 */
package net.solbeno.glaad.api.config.model.editor

import kotlinx.serialization.Serializable

@Serializable
data class JsonImageEditorConfig(
    val canNavigateToCanvas: Boolean,
    val canNavigateToEditor: Boolean,
)
