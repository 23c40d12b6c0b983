/*
 * Turns the outcome of a rewarded ad into a RewardResult. Cancellation and watch failures return
 * at once. A successful watch reads the ad interval from the current config, stores a new
 * availability timestamp for the placement, refreshes the wallet, and reports whether notification
 * permission may still be requested. The timestamp is written before the wallet refresh, so the
 * placement stays unavailable for the interval even when the refresh then fails.
 */
package ads.reward

import ads.rewarded.RewardedAdResult
import androidx.datastore.preferences.core.edit
import app.ads.datastore.AdsDatastore
import app.ads.datastore.NotificationPermissionRequestedFlow
import app.ads.datastore.SetAdAvailabilityTimestampEdit
import app.config2.ConfigRepository
import app.wallet.WalletState
import kotlinx.coroutines.flow.first
import logging.Logger2
import net.solbeno.glaad.api.ads.types.TopUpWithRewardedAdFailedException
import result.Outcome
import wallet3.WalletRefresher

/**
 * Use case that handles the result of a rewarded ad watch:
 * - Verifies the ad reward was properly deposited in the wallet
 * - Updates ad availability timestamps
 * - Maps the result to the appropriate [RewardResult]
 */
class HandleRewardedAdWatchUseCase(
    private val configRepository: ConfigRepository,
    private val verifyRewardDeposited: WalletRefresher,
    private val datastore: AdsDatastore,
    private val now: () -> Long,
) {
    sealed interface RewardResult {
        data class AdRewardReceived(val canRequestNotificationPermission: Boolean) : RewardResult
        data object RewardedAdCancelled : RewardResult
        data object FailedToGetAdReward : RewardResult
    }

    suspend operator fun invoke(
        placementId: String,
        coinState: WalletState,
        watchResult: RewardedAdResult,
    ): RewardResult {
        when (watchResult) {
            is RewardedAdResult.RewardedAdCanceled -> {
                // A cancel returns without logging, unlike both failure paths below.
                return RewardResult.RewardedAdCancelled
            }
            is RewardedAdResult.FailedToWatchRewardedAd -> {
                Logger2.log(TopUpWithRewardedAdFailedException(watchResult.cause))
                return RewardResult.FailedToGetAdReward
            }
            is RewardedAdResult.RewardedAdWatchedSuccessfully -> {
                // Continue processing reward
            }
        }

        // first() takes the current config snapshot, suspending until the flow emits one; a null
        // monetisation config and a null ad config both count as missing.
        val wishCoinsAdConfig = configRepository.configFlow.first().monetisationConfig?.wishCoinsAdConfig

        if (wishCoinsAdConfig == null) {
            Logger2.log(
                TopUpWithRewardedAdFailedException(IllegalStateException("Missing config")),
            )
            return RewardResult.FailedToGetAdReward
        }

        // Example: an interval of 30000 and now() of 1000000 give 1030000, so the two values must
        // share one time unit.
        val availableAtTimestampInMs = wishCoinsAdConfig.interval + now()

        datastore.datastore.edit(
            SetAdAvailabilityTimestampEdit(
                adUnitId = placementId,
                availableSince = availableAtTimestampInMs,
            )::invoke,
        )

        // Any outcome other than Outcome.Failure counts as the reward having arrived.
        val refreshResult = verifyRewardDeposited.refresh(state = coinState)
        if (refreshResult is Outcome.Failure) {
            Logger2.log(TopUpWithRewardedAdFailedException(refreshResult.error))
            return RewardResult.FailedToGetAdReward
        }

        // Permission may be requested only while the stored flag still reads false.
        val canRequestNotificationPermission =
            !NotificationPermissionRequestedFlow(datastore.datastore.data).first()

        return RewardResult.AdRewardReceived(canRequestNotificationPermission)
    }
}
