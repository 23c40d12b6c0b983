/*
 * Outcome of a rewarded ad: watched with optional USD revenue, canceled, or failed.
 */
package ads.rewarded

sealed interface RewardedAdResult {

    data class RewardedAdWatchedSuccessfully(val revenue: Usd?) : RewardedAdResult
    data object RewardedAdCanceled : RewardedAdResult
    data class FailedToWatchRewardedAd(val cause: Throwable) : RewardedAdResult
}
