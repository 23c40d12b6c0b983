/*
 * Wraps Android Credential Manager for Google sign-in. showLoginUi asks the user for a credential
 * and turns it into a GoogleIdTokenValue, and logOut clears the stored credential state. Each call
 * creates a fresh CredentialManager from the held context. Both catch every failure except
 * coroutine cancellation and log it with the first value the gid flow emits, or null if that flow
 * emits nothing.
 */
package auth2

import android.app.Activity
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import app.auth.deviceid.GidSource
import app.logging.Logger2
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.flow.firstOrNull
import auth.state.GoogleIdTokenValue
import java.util.concurrent.CancellationException
import net.solbeno.glaad.api.auth.types.LogInFailedException
import net.solbeno.glaad.api.auth.types.LogOutFailedException

class GoogleLoginController(
    val context: Context,
    private val gidResolver: GidSource
) {
    suspend fun logOut() {
        runCatching {
            val clearRequest = ClearCredentialStateRequest()
            CredentialManager.create(context).clearCredentialState(clearRequest)
        }.onFailure {
            // Rethrowing lets coroutine cancellation keep propagating instead of being logged as a
            // failed logout.
            if (it is CancellationException) throw it
            Logger2.error(LogOutFailedException(it, gidResolver.getGidFlow().firstOrNull()?.value, "Google"))
        }
    }

    /**
     * Returns null on any non-cancellation failure, so callers see no error details; the cause is
     * only logged.
     */
    suspend fun showLoginUi(activity: Activity, request: GetCredentialRequest): GoogleIdTokenValue? {
        return runCatching {
            val credentialManager = CredentialManager.create(context)
            val response = credentialManager.getCredential(
                activity,
                request
            )
            // The credential may arrive as a typed GoogleIdTokenCredential or as a generic
            // CustomCredential whose data bundle is parsed. Any other type throws inside
            // runCatching and so ends in null.
            val idToken = when (val customCredential = response.credential) {
                is GoogleIdTokenCredential -> customCredential.idToken
                is CustomCredential -> GoogleIdTokenCredential.createFrom(customCredential.data).idToken
                else -> error("Unexpected Google credential type ${response.credential::class.java.name}")
            }
            GoogleIdTokenValue(idToken)
        }.onFailure {
            if (it is CancellationException) throw it
            Logger2.error(LogInFailedException(it, gidResolver.getGidFlow().firstOrNull()?.value, "Google"))
        }.getOrNull()
    }

}
