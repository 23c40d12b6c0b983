package velritor

import daldenex.ObserveNewOffersBecomeAvailableUseCase
import android.app.Application
import app.prefs.ConsentDatastore
import appconfig.ApplicationInitializer
import app.di.AppDependencies as DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Initialization hook for the wallet components: waits for data consent,
 * then starts observing when new offers become available.
 */
internal class VelriTorAppHook(
    private val consentDatastore: ConsentDatastore,
    private val observeNewOffersBecomeAvailable: ObserveNewOffersBecomeAvailableUseCase,
    private val dispatchers: DispatcherProvider,
) : ApplicationInitializer {

    /**
     * Returns at once; the waiting and collecting continue in the background.
     */
    override fun initialize(app: Application) {
        // This scope is not kept anywhere, so nothing here cancels it and the observation outlives
        // initialize().
        CoroutineScope(dispatchers.ioDispatcher).launch {
            // wait for data consent
            consentDatastore.getDataConsent().first { it }

            // then start observing new offers becoming available
            observeNewOffersBecomeAvailable.getAvailabilityTimestamp.observeLastAdTimestamp()
                .collectLatest { timestamp -> if (timestamp != null) observeNewOffersBecomeAvailable(timestamp) }
        }
    }
}
