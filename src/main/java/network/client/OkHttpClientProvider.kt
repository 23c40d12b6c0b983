/*
 * Lets code in network.client name the network package's one client provider class directly.
 */
package network.client

typealias OkHttpClientProvider = network.OkHttpClientProvider
