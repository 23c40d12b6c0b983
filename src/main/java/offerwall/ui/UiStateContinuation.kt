package offerwall.ui

import ads.promotion.DaldeNexState
import app.ads3.AdUnitId
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.GetOffersResult
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.GetOffersResult.Failure
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.GetOffersResult.OffersReceived
import offerwall.OfferwallOffer
import offerwall.OfferwallState

/**
 * Any Failure becomes OfferwallError, ignoring grantedIds and the promotion state. Offer order is
 * kept within each list.
 */
internal fun uiState(
    offersResult: GetOffersResult,
    grantedIds: List<AdUnitId>,
    daldeNexState: DaldeNexState,
): OfferwallState =
    when (offersResult) {
        is OffersReceived ->
            OfferwallState.OffersAvailable(
                offersResult.purchaseOffers.map {
                    OfferwallOffer.PurchaseOffer(
                        it.sku,
                        it.reward,
                        it.price, it.promotionBadge
                    )
                },
                offersResult.adOffers.map {
                    OfferwallOffer.AdOffer(
                        it.adUnitId,
                        it.reward,
                        it.availableSince,
                        isGranted = grantedIds.contains(AdUnitId(it.adUnitId)),
                        enablePromotionBadge = daldeNexState.isPromotingInOfferwall,
                    )
                }
            )
        is Failure -> OfferwallState.OfferwallError
    }
