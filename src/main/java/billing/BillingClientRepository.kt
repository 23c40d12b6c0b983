/*
 * Builds Play Billing product-detail queries for in-app products and wraps the listener callback
 * into a suspend call. The connection factory, mapper and dependencies are exposed internally so
 * collaborators such as PurchaseCoroutine can open the shared connection themselves.
 */
package billing

import android.content.Context
import app.ads3.PlacementId
import app.di.AppDependencies
import app.state.BillingClientConnectionFactory
import app.state.ClientConnection
import app.state.PurchaseMapper
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlin.coroutines.suspendCoroutine
import result.Outcome

class BillingClientRepository internal constructor(
    context: Context,
    internal val connectionFactory: BillingClientConnectionFactory,
    internal val mapper: PurchaseMapper,
    internal val dispatchers: AppDependencies,
) {
    suspend fun queryProductDetails(
        connection: ClientConnection,
        productIds: List<PlacementId>,
    ): Outcome<List<ProductDetails>> {
        // Every id becomes its own product entry, all tagged "inapp". So two ids give a product
        // list of two, sent in one query.
        val products = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId.value)
                .setProductType("inapp")
                .build()
        }

        val productsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        // The coroutine stays suspended until the listener, which is handed the continuation and
        // the requested ids, resumes it with the outcome.
        return suspendCoroutine { cont ->
            connection.client.queryProductDetailsAsync(
                productsParams,
                ProductDetailsListener(productIds, cont),
            )
        }
    }

    /**
     * Runs inside the factory's shared connection, passing the label straight to consumePurchase
     * on it.
     */
    suspend fun queryPurchase(label: String) =
        connectionFactory.withSingletonConnection {
            it.consumePurchase(label)
        }

}
