/*
 * Retrofit endpoints for the device resource: POST registers a device from the request body, and
 * DELETE removes one by its zid query parameter, both returning ApiResult.
 */
package app.notif.registration

import net.solbeno.glaad.features.notif.repository.model.RegisterDeviceRequest
import network.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query

interface NotifiableDeviceApi {

    @POST("v1/device")
    suspend fun registerDevice(
        @Body request: RegisterDeviceRequest,
    ): ApiResult<Unit, Unit>

    @DELETE("v1/device")
    suspend fun deleteDevice(
        @Query("zid") zid: String,
    ): ApiResult<Unit, Unit>
}
