package offerwall

/**
 * Describes the offerwall as loading, failed, or showing purchase and ad offers in separate lists.
 */
sealed interface OfferwallState {
  data object OfferwallError : OfferwallState

  data object OffersLoading : OfferwallState

  data class OffersAvailable(
    val purchaseOffers: List<OfferwallOffer.PurchaseOffer>,
    val adOffers: List<OfferwallOffer.AdOffer>,
  ) : OfferwallState
}
