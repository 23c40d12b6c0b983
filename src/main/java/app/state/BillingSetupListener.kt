/*
 * Bridges BillingClient setup callbacks into a suspended coroutine. When setup finishes, the
 * waiting caller resumes with true. A disconnect is only logged and resumes nothing.
 */
package app.state

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.solbeno.glaad.api.billing.repository.internal.ConnectionToGoogleBillingLostException
import timber.log.Timber

class BillingSetupListener(private val continuation: Continuation<Boolean>) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        continuation.resume(true)
        Timber.d("BillingClient connection established")
    }

    override fun onBillingServiceDisconnected() {
        Timber.e(ConnectionToGoogleBillingLostException())
    }
}
