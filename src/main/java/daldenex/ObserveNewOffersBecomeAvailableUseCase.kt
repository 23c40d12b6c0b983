/*
 * Waits until a given time and then resets the offers-seen status held in the shared registry, so
 * the change reaches anything collecting that state. The caller stays suspended for the whole
 * wait, and a time that is not in the future changes nothing.
 */
package daldenex

import ads.promotion.OffersSeenStatus
import ads.reward.WishCoinsAdTimestampUseCase
import app.offers.OffersSeenHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ObserveNewOffersBecomeAvailableUseCase(
    private val now: () -> Long,
    internal val getAvailabilityTimestamp: WishCoinsAdTimestampUseCase,
    private val registry: OffersSeenHolder,
) {

    /**
     * Cancelling the calling coroutine during the delay skips the update, leaving the status as it
     * was.
     */
    suspend operator fun invoke(timestamp: Long) {
        // For example, timestamp 5000 with now() at 3000 gives a wait of 2000 milliseconds.
        val duration = timestamp - now()

        // A current or past timestamp returns at once, without touching the status.
        if (duration <= 0) {
            return
        }

        delay(duration)

        // The status at ordinal 2 goes back to OFFERS_NOT_SEEN, the one at ordinal 3 to SEEING_OFFERS
        registry.offersState.update { status ->
            when (status.ordinal) {
                2 -> OffersSeenStatus.OFFERS_NOT_SEEN
                3 -> OffersSeenStatus.SEEING_OFFERS
                else -> status
            }
        }
    }

}
