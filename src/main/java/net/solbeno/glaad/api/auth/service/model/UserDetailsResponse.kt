package net.solbeno.glaad.api.auth.service.model

import kotlinx.serialization.Serializable

/**
 * The signed-in user as the auth backend sends it; birthdayMillis is a UTC date in epoch millis.
 */
@Serializable
data class UserDetailsResponse(
    val userId: Long,
    val email: String? = null,
    val hasPassword: Boolean,
    val birthdayMillis: Long? = null,
    val isMarketingAccepted: Boolean,
    val grants: Set<String> = emptySet(),
    val activeProfileId: String,
    val personalProfiles: List<PersonalProfile>,
) {
    @Serializable
    data class PersonalProfile(
        val id: String,
        val username: String,
        val avatarImageUrl: String? = null,
        val verified: Boolean = false,
    )
}
