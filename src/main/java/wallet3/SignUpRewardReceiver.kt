/*
 * Tries to collect the sign-up reward once an anonymous account becomes a logged-in one. It
 * retries the wallet refresh with values read from the current app config.
 */
package wallet3

import auth.state.AuthState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.first
import logging.Logger2
import result.Outcome

internal class SignUpRewardReceiver(
    private val event: AuthState,
    private val useCaseDependencies: AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase,
) {
    suspend fun tryReceiveSignUpReward() {
        // Only an event from an anonymous session can lead to a sign-up reward.
        if (event !is AuthState.UsingAnonymousAccount) return

        // The live login state must already be LoggedIn, meaning the user has signed up since that
        // event.
        if (useCaseDependencies.authApi.getLoginState().value !is AuthState.LoggedIn) return

        val appConfig = useCaseDependencies.tokenStore.configFlow.first()
        val duration = 3.toDuration(DurationUnit.SECONDS)
        // With no rewards config, the offset falls back to 0.
        val interval = appConfig.rewardsConfig?._signUpReward ?: 0
        val refreshResult = useCaseDependencies.refreshWalletUntilRewardReceived.refresh(duration, 8, offset = interval)

        // Failures caused by IllegalStateException are not reported; other failures are reported
        // when an error object is present.
        if (refreshResult is Outcome.Failure && refreshResult.error?.cause !is IllegalStateException) {
            refreshResult.error?.let { Logger2.instance.report(it) }
        }
    }
}
