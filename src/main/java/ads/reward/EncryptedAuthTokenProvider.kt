/*
 * Produces an encrypted, URL-encoded form of the signed-in user's id. It takes the subject claim
 * of the current access token, encrypts it with AES/CBC using key and IV strings unmasked from
 * CodeTables, then Base64-encodes and URL-encodes the result. It returns null when there are no
 * tokens or no subject.
 */
package ads.reward

import android.util.Base64
import app.tables.CodeTables
import auth.AuthApi
import auth.state.tokensOrNull
import com.auth0.android.jwt.JWT
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import xi.Logger2

class EncryptedAuthTokenProvider constructor(
    private val authApi: AuthApi,
    private val adEncryptor: CodeTables,
) {

    fun buildEncryptedAuthToken(): String? {
        val authState = authApi.getLoginState().value.tokensOrNull()
            ?: run {
                Logger2.warn("Missing auth tokens")
                return null
            }

        val claim = JWT(authState.accessToken).subject
        if (claim == null) {
            Logger2.logNullValue()
            return null
        }
        val uid = claim.toString()
        // Key and IV are stored XOR-masked with 0xAF
        val key1 = adEncryptor.firstTable.map { (it xor 0xAF).toChar() }
            .joinToString("")
        val key2 = adEncryptor.secondTable.map { (it xor 0xAF).toChar() }
            .joinToString("")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The UTF-8 bytes must be 16, 24 or 32 long for the key and exactly 16 for the IV, or init
        // throws.
        val keySpec = SecretKeySpec(key1.toByteArray(StandardCharsets.UTF_8), "AES")
        val ivSpec = IvParameterSpec(key2.toByteArray(StandardCharsets.UTF_8))
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        // PKCS5 padding rounds up to whole 16-byte blocks, so a 20-byte uid becomes 32 encrypted
        // bytes.
        val encrypted = cipher.doFinal(uid.toByteArray(StandardCharsets.UTF_8))
        val base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        // NO_WRAP keeps the Base64 on one line, and URL-encoding escapes its '+', '/' and '='
        // characters.
        return URLEncoder.encode(base64, StandardCharsets.UTF_8.name())

    }

}
