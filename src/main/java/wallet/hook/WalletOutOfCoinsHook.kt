/*
 * Runs at app start: collects the wallet refresh flow on an I/O-dispatched scope and logs an
 * OUT_OF_COINS event for every value it emits.
 */
package wallet.hook

import android.app.Application
import appconfig.ApplicationInitializer
import app.di.AppDependencies
import eventlog.EventSink
import events.logEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import net.solbeno.glaad.api.events.model.EventName
import wallet.usecase.RefreshWalletAndDetectOutOfCoins

class WalletOutOfCoinsHook(
    private val refreshWalletAndDetectOutOfCoins: RefreshWalletAndDetectOutOfCoins,
    private val eventLogger: EventSink,
    dispatchers: AppDependencies,
) : ApplicationInitializer {

    /**
     * Scope on the injected I/O dispatcher that hosts the collection.
     */
    private val scope = CoroutineScope(dispatchers.ioDispatcher)

    override fun initialize(app: Application) {
        // launchIn starts collecting in the scope and returns without blocking initialize.
        refreshWalletAndDetectOutOfCoins.invoke()
            .onEach {
                eventLogger.logEvent(EventName.OUT_OF_COINS)
            }
            .launchIn(scope)
    }
}
