/*
 * Logs any error it receives through the shared logger, wrapped in an
 * AuthTokensNotRefreshedException that carries the message fixed at construction.
 */
package auth

import app.logging.Logger2
import net.solbeno.glaad.api.auth.types.AuthTokensNotRefreshedException

class AuthTokensNotRefreshedHandler(
    private val message: String,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.instance.error(AuthTokensNotRefreshedException(error, message))
    }
}
