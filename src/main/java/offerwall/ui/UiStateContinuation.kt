/*
 * Builds the offerwall screen state from an offers result. Received offers become OffersAvailable
 * with a purchase list and an ad list, each kept in the result's order. A failure becomes
 * OfferwallError.
 */
package offerwall.ui

import ads.promotion.DaldeNexState
import app.ads3.AdUnitId
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.OffersResult as GetOffersResult
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.OffersResult.FailedToGetOffers as Failure
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase.OffersResult.OffersReceived
import offerwall.OfferwallOffer
import offerwall.OfferwallState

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
                        isBeingProcessed = grantedIds.contains(it.adUnitId),
                        isBeingPromoted = daldeNexState.isPromotingInOfferwall,
                    )
                }
            )
        is Failure -> OfferwallState.OfferwallError
    }
