/*
 * Turns the last ad timestamp and the offers-seen status into a stream of DaldeNexState. The
 * timestamp becomes an availability flag: false when there is none, true once it is reached, and
 * for a future time false and then true after a timer. combine re-emits on each change of either
 * source. Nothing is promoted while unavailable; after that the wallet promotes only for
 * OFFERS_NOT_SEEN, and the offerwall also for SEEING_OFFERS.
 */
package daldenex

import ads.promotion.DaldeNexState
import ads.promotion.OffersSeenStatus
import ads.reward.WishCoinsAdTimestampUseCase
import app.offers.OffersSeenHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class ResolveDaldeNexStateUseCase(
    private val now: () -> Long,
    private val getAvailabilityTimestamp: WishCoinsAdTimestampUseCase,
    private val offersSeenStatusRegistry: OffersSeenHolder,
) {

    operator fun invoke(): Flow<DaldeNexState> = combine(
        getAvailabilityTimestamp
            .observeLastAdTimestamp()
            .flatMapLatest { timestamp ->
                val now = now()

                // now is read once per timestamp, so the branch and the wait below use the same
                // instant.
                when {
                    timestamp == null -> flowOf(false)

                    timestamp <= now -> flowOf(true)
                    else -> flow {
                        emit(false)

                        // flatMapLatest cancels this wait when a new timestamp arrives, so an old
                        // timer never emits true; for example, 10000 at now 4000 emits true after
                        // 6000 ms.
                        delay(timestamp - now)

                        emit(true)
                    }
                }
            },
        offersSeenStatusRegistry.offersState,
    ) { isAvailable, state ->
        if (isAvailable.not()) DaldeNexState(
            isPromotingInWallet = false,
            isPromotingInOfferwall = false,
        ) else DaldeNexState(
            isPromotingInWallet = state == OffersSeenStatus.OFFERS_NOT_SEEN,
            isPromotingInOfferwall = state == OffersSeenStatus.OFFERS_NOT_SEEN || state == OffersSeenStatus.SEEING_OFFERS,
        )
    }

}
