/*
 * Declares a Retrofit endpoint that posts a config request as JSON and decodes the reply into
 * config data.
 */
package config2

import net.solbeno.glaad.api.config.internal.JsonConfigRequest
import net.solbeno.glaad.api.config.model.JsonConfigData
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

public interface ConfigApi {
    @Headers("Content-Type: application/json")
    @POST("wishcraft/android/")
    public suspend fun postRequest(@Body request: JsonConfigRequest): JsonConfigData
}
