/*
 * Reports whether any network is connected as a StateFlow of Available or NotAvailable. A
 * callbackFlow registers a ConnectivityManager network callback on the IO dispatcher and
 * unregisters it when collection ends. The callback keeps activeNetworks and sends Available while
 * it holds any network, NotAvailable when it is empty. stateIn shares the result eagerly in the
 * class's own scope, so registration starts at construction.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import app.di.AppDependencies
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import logging.Logger2
import kotlin.time.Duration.Companion.milliseconds

class NetworkMonitor(
	context: Context,
	private val dispatchers: AppDependencies
) : NetworkStatusProvider {
	/**
	 * getSystemService returns null when the service is missing, so the !! makes construction
	 * throw right away.
	 */
	private val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
	/**
	 * Networks currently reported available, written from the system's callback thread; for
	 * example, with Wi-Fi and cellular both up, losing Wi-Fi still leaves Available.
	 */
	private val activeNetworks = ConcurrentLinkedQueue<Network>()
	private val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)

	// Use callbackFlow to adapt NetworkCallback API to a Flow
	private val state = callbackFlow<NetworkStatusProvider.NetworkStatus> {
		// Step 1: Create the object that lets us talk to Android about network status
		val callback = StateCallback(this)
			.also { stateCallback ->
				flow {
					// The registration is passed to retryWithExponentialBackoff with maxRetries 4
					// and a 500 ms base delay.
					connectivityManager.registerNetworkCallback(
						NetworkRequest.Builder().build(),
						stateCallback
					)

					// The single emission lets collect() finish once registration succeeds.
					emit(Unit)
				}
					.flowOn(dispatchers.ioDispatcher)
					.retryWithExponentialBackoff(
						maxRetries = 4,
						baseDelay = 500.milliseconds
					)
					.catch { error ->
						Logger2.error(error, "Failed to register network callback after multiple retries.")

						// Rethrowing makes the callbackFlow block fail rather than reach
						// awaitClose with no callback registered.
						throw error
					}
					.collect()
			}

		// Step 2: When no one is listening anymore, stop listening to Android
		awaitClose {
			try {
				// Failures here are only logged, so closing the flow does not throw.
				connectivityManager.unregisterNetworkCallback(callback)
			} catch (e: Exception) {
				Logger2.error(e, "Network: Failed to unregister callback")
			}
		}
	}
		.distinctUntilChanged()
		.onEach { state ->
			Logger2.debug("Network state: $state")
		}
		.stateIn(
			scope,
			SharingStarted.Eagerly,
			NetworkStatusProvider.NetworkStatus.NotAvailable
		)

	// Provide current status as a simple getter
	override val status: StateFlow<NetworkStatusProvider.NetworkStatus>
		// Sharing starts eagerly; until the first callback the status reads NotAvailable.
		get() = state

	// Step 3: Define how to react when Android tells us about network changes
	private inner class StateCallback(
		private val producer: ProducerScope<NetworkStatusProvider.NetworkStatus>
	) : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			Logger2.debug("Network state callback onAvailable")

			// Keeps one entry per network if the same network is reported twice.
			if (!activeNetworks.contains(network)) {
				activeNetworks.add(network)
			}

			// trySend does not suspend, as this plain callback requires; nothing is sent once the
			// channel is closed.
			if (producer.isActive) {
				val networkStatus =
					if (activeNetworks.isNotEmpty()) NetworkStatusProvider.NetworkStatus.Available
					else NetworkStatusProvider.NetworkStatus.NotAvailable
				producer.trySend(networkStatus)
			}
		}

		override fun onLost(network: Network) {
			Logger2.debug("Network state callback onLost")

			// Losing one of two networks sends Available again, which distinctUntilChanged drops.
			activeNetworks.removeAll { it == network }

			if (producer.isActive) {
				val networkStatus =
					if (activeNetworks.isNotEmpty()) NetworkStatusProvider.NetworkStatus.Available
					else NetworkStatusProvider.NetworkStatus.NotAvailable
				producer.trySend(networkStatus)
			}
		}
	}
}
