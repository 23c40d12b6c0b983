/*
 * Turns a stream of products, each paired with a price lookup, into one purchase offer per
 * product, using the product's label as its SKU. A failed lookup is logged, wrapped in
 * PurchaseOffersNotFetchedUseCase, and yields null, which the merge function treats as an empty
 * list.
 */
package net.solbeno.glaad.features.offerwall.usecase

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ai.PurchaseOffer
import ads.config.AdPlacement as Product
import app.ads3.FormattedCount
import app.ads3.PlacementId as Sku
import app.ads3.Record as Price
import result.Outcome

// Pairs each product with its price; emits null when the prices could not be fetched.
internal fun purchaseOffers(
    productsWithPrices: Flow<Pair<List<Product>, Outcome<Map<Sku, Price>>>>,
): Flow<List<PurchaseOffer>?> =
    productsWithPrices.map { (products, prices) ->
        when (prices) {
            is Outcome.Success -> products.map { product ->
                val price = requireNotNull(prices.value[Sku(product.label())]) { "No price for SKU ${product.label()}" }
                PurchaseOffer(product.label(), FormattedCount(product.weight()), price, product.kind())
            }
            is Outcome.Failure -> {
                logging.Logger2.error(
                    GetOffersUseCase.PurchaseOffersNotFetchedUseCase(
                        IOException("Failed to get purchase offers' prices", prices.error),
                    ),
                )
                null
            }
        }
    }
