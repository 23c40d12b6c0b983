/*
 * Holds a signed-in account's details and its personal profiles as a serializable value, and picks
 * out the active profile by id when it is built. Both classes define equality by hand over every
 * constructor field. Their hashCode folds the same fields, so equal objects hash alike, and
 * toString prints each field.
 */
package net.solbeno.glaad.api.auth.model

import app.date.SerializableLocalDate
import kotlinx.serialization.Serializable

@Serializable
class AccountDetails(
    val userId: Long,
    val email: String?,
    val hasPassword: Boolean,
    val birthday: SerializableLocalDate?,
    val marketingConsent: Boolean,
    val grants: Set<String>,
    val activeProfileId: String,
    val profiles: List<PersonalProfile>,
) {

    /**
     * Resolved once at construction: first throws NoSuchElementException when no profile id equals
     * activeProfileId, so such an instance can't be created; with duplicate ids the earliest
     * profile wins.
     */
    val activeProfile = profiles.first { it.id == activeProfileId }

    @Serializable
    class PersonalProfile(
        val id: String,
        val username: String,
        val avatarImageUrl: String?,
        val verified: Boolean,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PersonalProfile) return false
            return id == other.id &&
                username == other.username &&
                avatarImageUrl == other.avatarImageUrl &&
                verified == other.verified
        }

        override fun hashCode(): Int {
            // Folds the fields as h*31+next, starting from id; a null avatarImageUrl adds 0
            // through Kotlin's nullable hashCode, which keeps this consistent with equals.
            return id.hashCode().times(31).plus(username.hashCode())
                .times(31).plus(avatarImageUrl.hashCode())
                .times(31).plus(verified.hashCode())
        }

        override fun toString(): String {
            return "PersonalProfile(id=$id, " +
                "username=$username, " +
                "avatarImageUrl=$avatarImageUrl, " +
                "verified=$verified)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountDetails) return false
        // profiles match element by element in order using PersonalProfile.equals, while grants
        // match as sets, so grant order is ignored.
        return userId == other.userId &&
            email == other.email &&
            hasPassword == other.hasPassword &&
            birthday == other.birthday &&
            marketingConsent == other.marketingConsent &&
            grants == other.grants &&
            activeProfileId == other.activeProfileId &&
            profiles == other.profiles
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier fold; a null email or birthday adds 0.
        return userId.hashCode().times(31).plus(email.hashCode())
            .times(31).plus(hasPassword.hashCode())
            .times(31).plus(birthday.hashCode())
            .times(31).plus(marketingConsent.hashCode())
            .times(31).plus(grants.hashCode())
            .times(31).plus(activeProfileId.hashCode())
            .times(31).plus(profiles.hashCode())
    }

    override fun toString(): String {
        return "AccountDetails(userId=$userId, " +
            "email=$email, " +
            "hasPassword=$hasPassword, " +
            "birthday=$birthday, " +
            "marketingConsent=$marketingConsent, " +
            "grants=$grants, " +
            "activeProfileId=$activeProfileId, " +
            "profiles=$profiles)"
    }
}
