/*
 * Retrofit endpoint declarations for fetching the current user's details and signing in with
 * Google through quick signup, each a suspending call that returns the parsed response body.
 */
package authservice

import net.solbeno.glaad.api.auth.service.model.LoginWithGoogleRequest
import net.solbeno.glaad.api.auth.service.model.LoginWithGoogleResponse
import net.solbeno.glaad.api.auth.service.model.UserDetailsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface AuthService {

    @GET("v1/user")
    suspend fun getUserDetails(): UserDetailsResponse

    @POST("v1/login/google/quick-signup")
    suspend fun loginWithGoogleQuickSignup(@Body request: LoginWithGoogleRequest): LoginWithGoogleResponse
}
