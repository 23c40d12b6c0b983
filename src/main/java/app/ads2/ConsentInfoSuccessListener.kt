/*
 * Success callback for the consent info update. It reads the UMP consent status and maps it to the
 * controller's three-way ConsentStatus. NOT_REQUIRED and OBTAINED both mean no form is needed,
 * REQUIRED asks for a form, and any other status becomes FailedToCheckConsent.
 */
package app.ads2

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.solbeno.glaad.api.ads.types.AdsConsentRequestFailedException
import logging.Logger2

class ConsentInfoSuccessListener(
    private val controller: AdsConsentController,
    private val continuation: Continuation<AdsConsentController.ConsentStatus>
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        // The callback receives no arguments, so the status is read from the ConsentInformation
        // for the application context.
        val info =
            UserMessagingPlatform.getConsentInformation(controller.activity.applicationContext)
        Logger2.info("Consent info updated. Consent status: ${info.consentStatus}")
        when (val consentStatus = info.consentStatus) {
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                continuation.resume(AdsConsentController.ConsentStatus.ConsentNotNeeded)
            }

            // Consent already given needs no form, so it is treated like NOT_REQUIRED.
            ConsentInformation.ConsentStatus.OBTAINED -> {
                continuation.resume(AdsConsentController.ConsentStatus.ConsentNotNeeded)
            }

            ConsentInformation.ConsentStatus.REQUIRED -> {
                continuation.resume(AdsConsentController.ConsentStatus.ConsentShouldBeRequested)
            }

            else -> {
                // The caller is resumed first, and the unexpected status is then logged as an
                // error.
                continuation.resume(AdsConsentController.ConsentStatus.FailedToCheckConsent)
                val error = AdsConsentRequestFailedException(
                    IllegalStateException("Unexpected Ads Consent status $consentStatus")
                )
                Logger2.error(error)
            }
        }
    }
}
