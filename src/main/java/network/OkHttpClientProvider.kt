package network

import okhttp3.OkHttpClient

/**
 * Hands out the app's one base [OkHttpClient]; each service derives its own client from it with
 * newBuilder(), so they all share its connection pool and dispatcher.
 */
class OkHttpClientProvider(private val client: OkHttpClient = OkHttpClient()) {
    fun get(): OkHttpClient = client
}
