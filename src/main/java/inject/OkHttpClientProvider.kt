/*
 * The same network.OkHttpClientProvider class, also importable from the inject package.
 */
package inject

typealias OkHttpClientProvider = network.OkHttpClientProvider
