package net.solbeno.glaad.features.offerwall.usecase

import ai.AdOffer
import ai.PurchaseOffer

// A missing list counts as empty; with no offers of either kind the fetch is reported as failed.
internal fun invoke(purchaseOffers: List<PurchaseOffer>?, adOffers: List<AdOffer>?): GetOffersUseCase.OffersResult {
    // A null purchase list from a failed price fetch still yields OffersReceived if ad offers
    // exist.
    val productsOffers = purchaseOffers ?: emptyList()
    val rewardedAds = adOffers ?: emptyList()
    val offers = GetOffersUseCase.OffersResult.OffersReceived(
        purchaseOffers = productsOffers,
        adOffers = rewardedAds,
    )
    return if (rewardedAds.isEmpty() && productsOffers.isEmpty()) {
        GetOffersUseCase.OffersResult.FailedToGetOffers
    } else {
        offers
    }
}
