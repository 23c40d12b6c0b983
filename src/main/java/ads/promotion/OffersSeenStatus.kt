package ads.promotion

/**
 * Whether the user has seen the offers since a new one became available. The order matters:
 * ObserveNewOffersBecomeAvailableUseCase turns OFFERS_SEEN back into OFFERS_NOT_SEEN and
 * SEEING_SEEN_OFFERS into SEEING_OFFERS when a new ad becomes available.
 */
enum class OffersSeenStatus {
    OFFERS_NOT_SEEN,
    SEEING_OFFERS,
    OFFERS_SEEN,
    SEEING_SEEN_OFFERS,
}
