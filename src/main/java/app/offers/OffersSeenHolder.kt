/*
 * Keeps a shared offers-seen status, starting as OFFERS_NOT_SEEN until updated.
 */
package app.offers

import ads.promotion.OffersSeenStatus
import kotlinx.coroutines.flow.MutableStateFlow

class OffersSeenHolder {
    val offersState = MutableStateFlow(OffersSeenStatus.OFFERS_NOT_SEEN)
}
