/*
 * Handles one pair of previous and new auth states for a single push token. It unregisters the
 * device when a logged-in session ends, then registers the token whenever the new state is not
 * logged out.
 */
package app.notifications.continuations

import auth.state.AuthState
import logging.Logger
import net.solbeno.glaad.features.notif.usecase.AutoRegisterDeviceForPushNotificationsUseCase

internal class AutoRegisterTokenFunction(
    private val owner: AutoRegisterDeviceForPushNotificationsUseCase,
    private val token: String,
) : suspend (Pair<AuthState?, AuthState>) -> Unit {
    override suspend fun invoke(loginStates: Pair<AuthState?, AuthState>) {
        val previous = loginStates.first
        val newLoginState = loginStates.second

        // A logout drops the current registration before registering again
        if (previous != null) {
            when (previous) {
                is AuthState.LoggedIn -> {
                    if (newLoginState !is AuthState.LoggedIn) {
                        Logger.info("Unregistering notifiable device because user logged out")
                        owner.unregister()
                    }
                }

                else -> {}
            }
        }

        // This runs on every pair whose new state is not LoggedOut. For example, (null, LoggedIn)
        // only registers, while (LoggedIn, LoggedOut) unregisters and skips registering.
        if (newLoginState !is AuthState.LoggedOut) {
            owner.register(token)
        }
    }
}
