/*
 * Suspending predicate that is true for every AuthState except LoggedOut.
 */
package app.suggestions

import auth.state.AuthState

class AwaitLoginPredicate : suspend (AuthState) -> Boolean {
    override suspend fun invoke(state: AuthState): Boolean {
        return state !is AuthState.LoggedOut
    }
}
