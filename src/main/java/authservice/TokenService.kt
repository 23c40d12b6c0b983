/*
 * Retrofit endpoints for session tokens: refreshing a regular token, recovering an anonymous
 * token, logging in anonymously and refreshing an anonymous token. Each is a suspending POST that
 * sends its request object as the JSON body. Both refresh calls and the recovery call share the
 * RefreshTokenResponse type.
 */
package authservice

import net.solbeno.glaad.api.auth.service.RecoverTokenRequest
import net.solbeno.glaad.api.auth.service.model.LoginAnonymousRequest
import net.solbeno.glaad.api.auth.service.model.LoginAnonymousResponse
import net.solbeno.glaad.api.auth.service.model.RefreshAnonymousTokenRequest
import net.solbeno.glaad.api.auth.service.model.RefreshTokenRequest
import net.solbeno.glaad.api.auth.service.model.RefreshTokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

internal interface TokenService {

    @POST("v1/token")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): RefreshTokenResponse

    @POST("v2/token/anonymous/recovery")
    suspend fun recoverAnonymousToken(@Body request: RecoverTokenRequest): RefreshTokenResponse

    @POST("v2/login/anonymous")
    suspend fun loginAnonymous(@Body request: LoginAnonymousRequest): LoginAnonymousResponse

    @POST("v2/token/anonymous")
    suspend fun refreshAnonymousToken(@Body request: RefreshAnonymousTokenRequest): RefreshTokenResponse
}
