/*
 * Failure callback for loadConsentForm. It logs the error, wrapped in an IOException inside
 * AdsConsentRequestFailedException, and then resumes the suspended loader with null.
 */
package app.ads2

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.solbeno.glaad.api.ads.types.AdsConsentRequestFailedException
import logging.Logger2

class ConsentFormLoadFailureListener(
    private val controller: AdsConsentController,
    private val continuation: Continuation<ConsentForm?>
) : UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(error: FormError) {
        Logger2.error(
            AdsConsentRequestFailedException(
                IOException("Failed to load consent form: ${controller.formatError(error)}")
            )
        )
        // A null result lets callers treat a failed load as an ordinary return value and map it to
        // FailedToLoadForm or false.
        continuation.resume(null)
    }
}
