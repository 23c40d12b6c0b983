package account

import java.time.Instant
import java.time.ZoneOffset
import kotlinx.datetime.LocalDate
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
            birthdayDate = response.birthdayMillis?.let {
                // Millis are read in UTC, so the date never shifts with the device's time zone.
                LocalDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
            },
            isMarketingAccepted = response.isMarketingAccepted,
            grants = response.grants,
            activeProfileId = response.activeProfileId,
            personalProfiles = response.personalProfiles.map {
                AccountDetails.PersonalProfile(
                    id = it.id,
                    name = it.name,
                    ageRange = it.ageRange,
                    employeeGroup = it.employeeGroup
                )
            }
        )
    }
}
