package app.state

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import net.solbeno.glaad.api.billing.repository.internal.GoogleBillingNotConnectedException
import result.Outcome
import timber.log.Timber

class BillingClientConnectionFactory(
    private val context: Context,
    private val mapper: PurchaseMapper,
    /** Builds the client; the stand-in of stubs/billing is handed in where there is no Play Store. */
    private val newClient: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(listener)
            .build()
    },
) {

    private val connectionMutex = Mutex()

    /**
     * Establish connection with a given block. Uses a new instance of BillingClient that should
     * be closed after use.
     */
    internal suspend fun <T> withConnection(
        block: suspend (ClientConnection) -> Outcome<T>
    ): Outcome<T> {

        // A fresh flow per call, so purchase updates from this client reach only this connection.
        val purchaseState = MutableStateFlow<OperationState>(OperationState.Idle)

        val billingClient = newClient(context, PurchasesUpdatedHandler(purchaseState, mapper))

        // Suspends until setup resumes with true, or startConnection throws and resumes with
        // false.
        val changedChildJobsResult = suspendCoroutine<Boolean> { continuation ->
            try {
                billingClient.startConnection(BillingSetupListener(continuation))
            } catch (e: Exception) {
                Timber.e(GoogleBillingNotConnectedException(e))
                continuation.resume(false)
            }
        }

        // On failure the block never runs and the client is not ended here.
        if (!changedChildJobsResult) return failure("Failed to obtain Google client connection")

        val connection = ClientConnection(billingClient, purchaseState)
        return block(connection)
    }

    /**
     * Establish connection with a given block, one caller at a time. The connection is ended
     * once the block has completed.
     */
    internal suspend fun <T> withSingletonConnection(
        block: suspend (ClientConnection) -> Outcome<T>
    ): Outcome<T> {
        // Held for the whole connection lifetime, so at most one singleton connection is open;
        // finally releases it even if the block throws.
        connectionMutex.lock()
        return try {
            withConnection { connection ->
                val result = block(connection)
                connection.client.endConnection()
                Timber.d("BillingClient connection auto-released")
                result
            }
        } finally {
            connectionMutex.unlock()
        }
    }
}
