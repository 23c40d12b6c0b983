/*
 * Feeds GenericAuthTokenValidator unsigned JWTs built in the test, with a GidSource fixed at
 * zid-1, to check which claims it requires of anonymous and user tokens and how parseTokenType
 * reads the type claim.
 */
package auth

import app.auth.deviceid.GidSource
import auth.state.AuthTokens
import auth.state.GidValue
import java.util.Base64
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenericAuthTokenValidatorTest {
    private val validator = GenericAuthTokenValidator(object : GidSource {
        override fun getGidFlow() = flowOf(GidValue("zid-1"))
    })
    /**
     * Ten minutes ahead in epoch seconds; minus 1200 gives ten minutes ago.
     */
    private val later = System.currentTimeMillis() / 1000 + 600

    private fun jwt(vararg claims: Pair<String, Any>): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // Strings are quoted and other values written as they are, so "exp" to 600 becomes
        // "exp":600.
        val payload = claims.joinToString(",", "{", "}") { (k, v) -> "\"$k\":" + if (v is String) "\"$v\"" else "$v" }
        // Header, payload and an empty signature joined by dots, base64url without padding, the
        // three-part JWT shape.
        return encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." + encoder.encodeToString(payload.toByteArray()) + "."
    }

    @Test
    fun anonymousTokenMustNameThisDeviceAndBeUnexpired() = runBlocking {
        // Accepted only when sub equals the gid, deviceId is present and exp lies ahead; each of
        // the next three lines breaks one of these.
        assertTrue(validator.isGenericTokenValid(jwt("type" to "ANONYMOUS", "sub" to "zid-1", "deviceId" to "d", "exp" to later)))
        assertFalse(validator.isGenericTokenValid(jwt("type" to "ANONYMOUS", "sub" to "zid-2", "deviceId" to "d", "exp" to later)))
        assertFalse(validator.isGenericTokenValid(jwt("type" to "ANONYMOUS", "sub" to "zid-1", "exp" to later)))
        assertFalse(validator.isGenericTokenValid(jwt("type" to "ANONYMOUS", "sub" to "zid-1", "deviceId" to "d", "exp" to later - 1200)))
    }

    @Test
    fun userTokenIsCheckedAgainstTheZidClaimAndItsTypePicksTheRefreshEndpoint() = runBlocking {
        // User tokens are matched to the gid by their zid claim, not by sub.
        val user = jwt("type" to "SOLBENO", "sub" to "1001", "zid" to "zid-1", "exp" to later)
        assertTrue(validator.isGenericTokenValid(user))
        assertFalse(validator.isGenericTokenValid(jwt("type" to "SOLBENO", "sub" to "1001", "zid" to "zid-2", "exp" to later)))
        assertEquals(AuthTokens.TokenType.SOLBENO, GenericAuthTokenValidator.parseTokenType(user))
        // Input that is not a JWT maps to UNKNOWN instead of throwing.
        assertEquals(AuthTokens.TokenType.UNKNOWN, GenericAuthTokenValidator.parseTokenType("not a jwt"))
    }
}
