package app.ads2

import com.google.android.ump.ConsentForm
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.Logger2
import net.solbeno.glaad.api.ads.types.AdsConsentRequestFailedException

/**
 * Resumes showForm once the consent form is closed: true when it closed without an error.
 */
class ConsentDismissListener(
    private val controller: AdsConsentController,
    private val continuation: Continuation<Boolean>
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: com.google.android.ump.FormError?) {
        if (error != null) {
            Logger2.error(AdsConsentRequestFailedException(IllegalStateException("Consent form failed: ${controller.formatError(error)}")))
        }
        continuation.resume(error == null)
    }
}
