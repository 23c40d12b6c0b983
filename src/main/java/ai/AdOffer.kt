package ai

import app.ads3.AdUnitId
import app.ads3.Reward

/**
 * Represents an ad offer.
 *
 * @param adUnitId The unique identifier of the ad unit.
 * @param reward The reward offered by the ad.
 * @param availableSince The timestamp when the offer became available.
 */
data class AdOffer(val adUnitId: AdUnitId, val reward: Reward, val availableSince: Long)
