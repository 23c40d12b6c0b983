/*
 * An OkHttp interceptor. For requests whose URL matches none of the skip patterns, it logs a curl
 * command that rebuilds the request, then runs the call through an HttpLoggingInterceptor at BODY
 * level. Requests whose URL does match a pattern proceed unlogged.
 */
package network.logging

import app.logging.Logger2
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class DefaultCurlInterceptor : CurlInterceptor {

    /**
     * Its output goes through LogcatLogger to Logger2, the same sink as the curl line.
     */
    private val loggingInterceptor = HttpLoggingInterceptor(LogcatLogger())
        .setLevel(HttpLoggingInterceptor.Level.BODY)

    // Requests to these URLs are passed through without being logged
    private val allowedUrlPatterns: List<Regex> = listOf(
        Regex("https://api\\.prod\\.service\\.example/events/.*"),
        Regex("https://logsink\\.service\\.example/.*"),
        Regex("https://.*\\.media\\.example/.*"),
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val currentUrl = chain.request().url.toString()
        // matches requires the whole URL to fit a pattern, not just a prefix.
        if (!allowedUrlPatterns.any { it.matches(currentUrl) }) {
            val request = chain.request()
            val logCurl = buildString {
                append("curl --compressed ")
                append("--location \"${request.url}\" ")
                append("-X ${request.method} ")
                request.body?.let { requestBody ->
                    val bufferData = Buffer()
                    // The body is copied into a buffer so that its bytes can be read out as UTF-8
                    // text.
                    requestBody.writeTo(bufferData)
                    append("--data-raw '${bufferData.readUtf8()}' ")
                }

                for (header in request.headers) {
                    append("-H \"${header.first}: ${header.second}\" ")
                }
            }
            Logger2.log(logCurl)
            // HttpLoggingInterceptor calls chain.proceed itself, so this line both sends the
            // request and logs it. Proceeding here as well would send the request twice.
            return loggingInterceptor.intercept(chain)
        } else {
            return chain.proceed(chain.request())
        }
    }
}
