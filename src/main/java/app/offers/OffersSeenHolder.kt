package app.offers

import ads.promotion.OfferState
import kotlinx.coroutines.flow.MutableStateFlow

class OffersSeenHolder {
    /**
     * Starts as not seen; setting the current value again does not re-notify collectors.
     */
    val offersState = MutableStateFlow(OfferState.OFFERS_NOT_SEEN)
}
