/*
 * Lists the next steps a login flow can yield: finish with tokens and account, recover by email,
 * prompt for email or details under a flow id, or fail.
 */
package auth.state

import net.solbeno.glaad.api.auth.model.AccountDetails

sealed class LoginAction {
    /**
     * The only subclass of LoginActionWithTokens shown here.
     */
    data class CompleteLogin(
        override val tokens: AuthTokens,
        val user: AccountDetails,
    ) : LoginActionWithTokens()

    data class RecoverAccount(val email: String) : LoginAction()

    data class EnterEmail(val flowId: String): LoginAction()

    data class EnterDetails(val flowId: String) : LoginAction()

    data class Failure(val error: Throwable) : LoginAction()

    /**
     * Base class for login actions that carry authentication tokens.
     */
    abstract class LoginActionWithTokens : LoginAction() {
        abstract val tokens: AuthTokens
    }
}
