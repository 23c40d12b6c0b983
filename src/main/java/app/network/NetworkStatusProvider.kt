/*
 * Publishes whether the network is available as a StateFlow holding one of two states.
 */
package app.network

import kotlinx.coroutines.flow.StateFlow

interface NetworkStatusProvider {
    val status: StateFlow<NetworkStatus>

    sealed class NetworkStatus {
        data object Available : NetworkStatus()

        data object NotAvailable : NetworkStatus()
    }
}
