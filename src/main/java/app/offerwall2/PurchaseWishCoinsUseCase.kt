/*
 * Runs a billing purchase for one product, logs it if it fails, and returns its result. The
 * account id is the first value of the gid flow. The profile id comes from the current session
 * state. The purchase itself is built and invoked on the repository's main dispatcher.
 */
package app.offerwall2

import android.app.Activity
import app.auth.deviceid.GidSource
import app.logging.Logger2
import billing.BillingClientRepository
import billing.PurchaseCoroutine
import billing.result.PurchaseResult
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.billing.repository.internal.PurchaseFailedException

class PurchaseWishCoinsUseCase(
    private val repository: BillingClientRepository,
    private val userSession: ImageSelectionState,
    private val gidResolver: GidSource
) {
    suspend fun purchase(
        activity: Activity,
        productId: String
    ): PurchaseResult {
        val userId = gidResolver.getGidFlow().first().value
        // The gid is read once and is not observed afterwards. The profile id is null when no
        // ratio is selected.
        val result = withContext(repository.dispatchers.mainDispatcher) {
            PurchaseCoroutine(
                repository = repository,
                productId = productId,
                obfuscatedAccountId = userId,
                activity = activity,
                obfuscatedProfileId = userSession.selectedRatio.value?.userId
            )()
        }
        // Only FailedToPurchase is logged, with its cause, the product id and the gid. Every
        // result, failures included, is still returned.
        if (result is PurchaseResult.FailedToPurchase) {
            Logger2.error(
                PurchaseFailedException(
                    cause = result.cause,
                    sku = productId,
                    gid = userId
                )
            )
        }

        return result
    }
}
