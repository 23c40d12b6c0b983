/*
 * OkHttp interceptor that signs each outgoing request. It writes the encoded path and query, the
 * signing version, the time in seconds and the body into one buffer, and hands that buffer to the
 * signer. It then sends a copy of the request with timestamp, version, signature and key-id
 * headers added.
 */
package app.signing

import network.logging.NetworkInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

class SigningInterceptor(signer: HmacSigner) : NetworkInterceptor {
    private val signer: Signer = signer

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        // Taken once so that the signed data and the Solbeno-SigT header carry the same whole
        // seconds, e.g. 12345 ms gives 12.
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        // Signed data: path (with query if present), version, timestamp, then the body.
        val rawUrl =
            Buffer().apply {
                // An empty query counts as none, so a URL ending in a bare "?" is signed as the
                // path alone.
                val query = url.encodedQuery
                val data =
                    if (query.isNullOrEmpty()) {
                        url.encodedPath
                    } else {
                        "${url.encodedPath}?${url.encodedQuery}"
                    }
                // The fields are written back to back with no separator, e.g. "/img?id=7", "4" and
                // 12 give "/img?id=7412". A verifier must rebuild exactly these bytes.
                writeUtf8(data)
                writeUtf8(SIGNING_VERSION)
                writeUtf8(timestamp.toString())
                // A request with no body, such as a GET, adds no bytes after the timestamp.
                request.body?.writeTo(this)
            }
        val signature = signer.sign(rawUrl)

        // addHeader appends rather than replaces, so any existing header with the same name is
        // kept alongside the new one.
        val modifiedRequest =
            request
                .newBuilder()
                .addHeader(HEADER_TIMESTAMP_KEY, timestamp.toString())
                .addHeader(HEADER_VERSION_KEY, SIGNING_VERSION)
                .addHeader(HEADER_SIGNATURE_KEY, signature)
                .addHeader(HEADER_KEY_KEY, SIGNING_KEY_ID)
                .url(url)
                .build()
        return chain.proceed(modifiedRequest)
    }

    /**
     * SIGNING_VERSION is both part of the signed data and sent in its own header, so the two
     * always match.
     */
    private companion object {
        private const val SIGNING_VERSION = "4"
        private const val HEADER_TIMESTAMP_KEY = "Solbeno-SigT"
        private const val HEADER_VERSION_KEY = "Solbeno-SigV"
        private const val HEADER_SIGNATURE_KEY = "Solbeno-Sig"
        private const val HEADER_KEY_KEY = "Solbeno-SigK"
        private const val SIGNING_KEY_ID = "android.glaad.2023-11-15"
    }
}
