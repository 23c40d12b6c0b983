package wallet2

import a9.m_2
import app.ads3.FormattedCount
import app.di.AppDependencies
import flow.operators.g_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import result.Outcome

class WalletRepository(
    private val api: g_2<WalletApi>,
    private val dispatchers: AppDependencies
) {
    /**
     * Request and mapping errors come back as ThrowableFailure rather than being thrown; only
     * cancellation propagates, so the caller's coroutine still stops.
     */
    suspend fun getBalance(): Outcome<FormattedCount> =
        withContext(
            dispatchers.ioDispatcher
        ) {
            runCatching { m_2.u(api).getWallet() }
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
