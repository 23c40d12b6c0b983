/*
 * Retrofit call that posts an already-serialized JSON string to v5/events, with app id and build
 * type sent as query parameters.
 */
package app.events

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface EventsApi {
  /**
   * Returning Response means HTTP error codes come back as a value, so callers must check its
   * status.
   */
  @POST("v5/events") @Headers("Content-Type: application/json")
  suspend fun postEvents(
    @Body body: String,
    @Query("appId") appId: String,
    @Query("buildType") buildType: String,
  ): Response<Unit>
}
