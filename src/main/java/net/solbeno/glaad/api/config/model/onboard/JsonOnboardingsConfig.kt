/*
 * Deserializable onboarding config holding one flag that says whether to suggest picking images.
 */
package net.solbeno.glaad.api.config.model.onboard

import kotlinx.serialization.Serializable

@Serializable
data class JsonOnboardingsConfig(
    val suggestPickingImages: Boolean,
) {
    companion object;
}
