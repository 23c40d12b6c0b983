/*
 * Serializable request body carrying onboarding image strings under the field name
 * onboardingImages.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SetUserPreferencesRequest(val onboardingImages: List<String>)
