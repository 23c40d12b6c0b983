/*
 * Failure callback for the consent info update. It logs the formatted error at info level and
 * resumes the status check with FailedToCheckConsent, which both controller entry points turn into
 * a failure.
 */
package app.ads2

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.Logger2

class ConsentInfoFailureListener(
    private val controller: AdsConsentController,
    private val continuation: Continuation<AdsConsentController.ConsentStatus>
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Logger2.info("Failed to update consent info: ${controller.formatError(error)}")
        continuation.resume(AdsConsentController.ConsentStatus.FailedToCheckConsent)
    }
}
