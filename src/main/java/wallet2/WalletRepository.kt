/*
 * Loads the wallet balance on the IO dispatcher. It takes the first WalletApi the flow emits and
 * wraps the response amount as a FormattedCount inside an Outcome.
 */
package wallet2

import app.ads3.FormattedCount
import app.di.AppDependencies
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import result.Outcome

class WalletRepository(
    private val api: Flow<WalletApi>,
    private val dispatchers: AppDependencies
) {
    suspend fun getBalance(): Outcome<FormattedCount> =
        withContext(
            dispatchers.ioDispatcher
        ) {
            // first() suspends until the flow emits. A flow that completes empty throws
            // NoSuchElementException, which becomes a ThrowableFailure like any other
            // non-cancellation error.
            runCatching { api.first().getWallet() }
                .map { response -> FormattedCount(response.amount) }
                .fold(
                    onSuccess = { Outcome.Success(it) },
                    onFailure = {
                        if (it is CancellationException) throw it
                        Outcome.Failure.ThrowableFailure(it)
                    }
                )
        }
}
