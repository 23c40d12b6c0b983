/*
 * Success callback for loadConsentForm. It logs that a form arrived and resumes the suspended
 * loader with it, ready to be stored as FormLoaded or shown.
 */
package app.ads2

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.Logger2

class ConsentFormLoadSuccessListener(
    private val continuation: Continuation<ConsentForm?>
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        Logger2.info("ConsentForm received")
        continuation.resume(form)
    }
}
