/*
 * Writes each login state it receives to the debug log.
 */
package auth

import app.logging.Logger2
import auth.state.AuthState

class LoginStateLogger {
    suspend operator fun invoke(state: AuthState) {
        Logger2.instance.debug("Auth: Login state: $state")
    }
}
