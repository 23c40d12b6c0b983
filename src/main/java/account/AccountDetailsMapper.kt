/*
 * Converts a service-layer user details response into the AccountDetails domain object in one
 * pass. Scalar fields are copied directly, and the nested birthday and profile values are rebuilt.
 */
package account

import java.time.Instant
import java.time.ZoneOffset
import app.date.SerializableLocalDate
import net.solbeno.glaad.api.auth.model.AccountDetails
import net.solbeno.glaad.api.auth.service.model.UserDetailsResponse

/**
 * Maps data from the service layer into the domain model.
 */
object AccountDetailsMapper {

    fun toAccountDetails(response: UserDetailsResponse): AccountDetails {
        return AccountDetails(
            userId = response.userId,
            email = response.email,
            hasPassword = response.hasPassword,
            birthday = response.birthdayMillis?.let {
                // Millis are read as a UTC instant, so 0 becomes 1970-01-01 whatever the device
                // time zone is; a null value leaves birthday null.
                SerializableLocalDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
            },
            marketingConsent = response.isMarketingAccepted,
            grants = response.grants,
            activeProfileId = response.activeProfileId,
            profiles = response.personalProfiles.map {
                // One profile per response entry, in the same order.
                AccountDetails.PersonalProfile(
                    id = it.id,
                    username = it.username,
                    avatarImageUrl = it.avatarImageUrl,
                    verified = it.verified
                )
            }
        )
    }
}
