/*
 * Tags logged event properties with the given offer id as a rewarded_video offer and adds the
 * publisher revenue from a rewarded ad result.
 */
package offers

import ads.rewarded.RewardedAdResult
import analytics.LoggedEventProperties

public class RewardedOfferLogger(
    private val offerId: String,
    private val reward: RewardedAdResult
) : (LoggedEventProperties) -> Unit {
    override fun invoke(properties: LoggedEventProperties) {
        properties.offerId = offerId
        properties.offerType = "rewarded_video"
        // Requires a RewardedAdWatchedSuccessfully result; any other variant makes this cast throw
        // ClassCastException.
        val watchedSuccess = reward as RewardedAdResult.RewardedAdWatchedSuccessfully
        // A null revenue leaves publisherRevenue null.
        properties.publisherRevenue = watchedSuccess.revenue?.amount
    }
}
