/*
 * Holds the inputs for building the offer wall, namely the ad datastore, billing repository,
 * offers source and timestamp supplier, and defines the result: either a failure or the purchase
 * and ad offer lists.
 */
package net.solbeno.glaad.features.offerwall.usecase

import app.ads.datastore.AdsDatastore
import billing.BillingClientRepository
import java.io.IOException
import ai.AdOffer
import ai.PurchaseOffer
import app.config2.ConfigRepository as OffersSource

class GetOffersUseCase(
    val adsDatastore: AdsDatastore,
    val billingRepository: BillingClientRepository,
    offersSource: OffersSource,
    val timestampProvider: () -> Long,
) {
    val offersSource: OffersSource = offersSource

    sealed interface OffersResult {
        /**
         * The merge function returns this only when both lists are empty.
         */
        data object FailedToGetOffers : OffersResult

        data class OffersReceived(
            val purchaseOffers: List<PurchaseOffer>,
            val adOffers: List<AdOffer>,
        ) : OffersResult
    }

    class PurchaseOffersNotFetchedUseCase(cause: Throwable) : IOException("Failed to fetch purchase offers", cause)
}
