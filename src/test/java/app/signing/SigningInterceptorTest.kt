/*
 * Sends one POST through an OkHttp client whose first interceptor is SigningInterceptor with
 * HmacSigner and whose second captures the signed request and answers 200 without any network. The
 * test then recomputes the signature itself: HMAC-SHA1, keyed by HmacSigner.signingKey, over the
 * path with its query, the version, the time header and the body, in lowercase hex, and compares
 * it with the signature header.
 */
package app.signing

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test

class SigningInterceptorTest {
    @Test
    fun signsPathQueryVersionTimeAndBody() {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(SigningInterceptor(HmacSigner()))
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                // proceed is never called, so nothing leaves the process; the empty body only lets
                // execute() close cleanly.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            })
            .build()
        val body = "{\"a\":1}"
        client.newCall(
            Request.Builder().url("http://127.0.0.1/v1/images?page=2")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()

        val request = sent!!
        val time = request.header("Solbeno-SigT")!!
        assertEquals("4", request.header("Solbeno-SigV"))
        assertEquals("android.glaad.2023-11-15", request.header("Solbeno-SigK"))
        // Joined with no separators: for this request the input starts with /v1/images?page=2
        // followed directly by the version 4, then the time header's value and the JSON body.
        val expected = Buffer().writeUtf8("/v1/images?page=24$time$body")
            .hmacSha1(ByteString.of(*HmacSigner.signingKey)).hex()
        assertEquals(expected, request.header("Solbeno-Sig"))
        // SHA-1 gives 20 bytes, so 40 hex characters.
        assertEquals(40, expected.length)
    }
}
