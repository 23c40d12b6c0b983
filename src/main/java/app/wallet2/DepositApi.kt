/*
 * Retrofit service that posts a deposit request body to the current user's wallet deposit endpoint
 * as a suspending call.
 */
package app.wallet2

import net.solbeno.glaad.api.billing.service.model.DepositRequest
import network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface DepositApi {
    @POST("v1/users/me/wallet/deposit")
    suspend fun deposit(@Body request: DepositRequest): ApiResult<Unit, Unit>
}
