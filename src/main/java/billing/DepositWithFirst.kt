/*
 * Sends one deposit request to the first DepositApi the flow yields, built from the purchase token
 * and sku. It turns the API reply or any thrown error into a DepositResult, so callers get a value
 * instead of an exception.
 */
package billing

import app.wallet2.DepositApi
import billing.result.DepositResult
import core.data.httpErrorCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.api.billing.service.model.DepositRequest
import network.ApiResult
import purchase2.PurchaseInfo

class DepositWithFirst(
    private val flow: Flow<DepositApi>,
    private val depositParams: PurchaseInfo,
) {
    suspend operator fun invoke(): DepositResult {
        try {
            // Suspends until the flow emits. If the flow completes empty, the resulting exception
            // is caught below as a failure.
            val api = flow.first()
            val request = DepositRequest(depositParams.token, depositParams.sku)
            return when (val response = api.deposit(request)) {
                is ApiResult.Success -> DepositResult.Deposited
                is ApiResult.Result -> when (response.httpErrorCode) {
                    // HTTP 409 is treated as a deposit that was already recorded.
                    409 -> DepositResult.DuplicatedDeposit
                    else -> DepositResult.FailedToDeposit(response.error)
                }
            }
        } catch (t: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still cancels instead of seeing a
            // failed deposit.
            throw t
        } catch (t: Throwable) {
            return DepositResult.FailedToDeposit(t)
        }
    }
}
