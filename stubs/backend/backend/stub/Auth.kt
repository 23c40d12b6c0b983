// Stand-in for the app's own backend, auth group (TokenService and AuthService): anonymous login,
// refresh and recovery, Google quick sign-up and user details. Tokens are HS256 JWTs with the claims
// the app's GenericAuthTokenValidator reads (type, exp, sub, deviceId, zid); the stand-in checks
// their signature, expiry and use on each call.
package backend.stub

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.addJsonObject

/** An account: anonymous (subject = zid, type ANONYMOUS) or Google (subject = user id, type SOLBENO). */
internal class Account(val subject: String, val type: String, var deviceId: String?, var zid: String? = null,
                       val email: String? = null, val name: String? = null, val googleSub: String? = null)

/** The caller, from a valid access token. */
internal class Principal(val subject: String, val type: String, val deviceId: String?)

internal object Auth {
    val accounts = LinkedHashMap<String, Account>()
    val markedForDeletion = mutableSetOf<String>()
    private var nextUserId = 1001L
    private val key = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "HmacSHA256")
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    fun clear() {
        accounts.clear()
        markedForDeletion.clear()
        nextUserId = 1001L
    }

    /** The caller of an authorised endpoint; 401 without a valid, unexpired access token. */
    fun principal(call: Call): Principal {
        val token = call.headers["authorization"]?.removePrefix("Bearer ")?.trim() ?: throw HttpFail(401)
        val claims = verify(token, "access")
        return Principal(claims.text("sub"), claims.text("type"), claims["deviceId"]?.jsonPrimitive?.contentOrNull)
    }

    fun route(call: Call): Reply? {
        if (call.match("POST", "v2/login/anonymous") != null) {
            val request = call.json()
            val zid = request.text("zid")
            if (zid in accounts) throw HttpFail(409) // known device: the app recovers its token instead
            return Reply(tokens(Account(zid, "ANONYMOUS", request.text("deviceId"), zid).also { accounts[zid] = it }))
        }
        if (call.match("POST", "v2/token/anonymous/recovery") != null) {
            val request = call.json()
            // the zid is the SHA-1 (lower-case hex) of the secure Android id sent as "token"
            val zid = MessageDigest.getInstance("SHA-1").digest(request.text("token").toByteArray())
                .joinToString("") { "%02x".format(it) }
            val account = accounts[zid]?.takeIf { it.type == "ANONYMOUS" } ?: throw HttpFail(404)
            account.deviceId = request.text("deviceId")
            return Reply(tokens(account))
        }
        if (call.match("POST", "v2/token/anonymous") != null) {
            val request = call.json()
            val account = refreshed(request.text("refreshToken"), "ANONYMOUS")
            if (account.deviceId != request.text("deviceId")) throw HttpFail(401)
            return Reply(tokens(account))
        }
        if (call.match("POST", "v1/token") != null) {
            return Reply(tokens(refreshed(call.json().text("refreshToken"), "SOLBENO")))
        }
        if (call.match("POST", "v1/login/google/quick-signup") != null) return Reply(googleSignUp(call))
        if (call.match("GET", "v1/user") != null) {
            val account = accounts[principal(call).subject]?.takeIf { it.type == "SOLBENO" } ?: throw HttpFail(404)
            return Reply(userDetails(account))
        }
        return null
    }

    /** The Google ID token comes from the sign-in stand-in: an unsigned JWT whose sub and email name the user. */
    private fun googleSignUp(call: Call): JsonObject {
        val idToken = call.json().text("idToken")
        val claims = try {
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(idToken.split('.')[1]))).jsonObject
        } catch (e: Exception) {
            throw HttpFail(401)
        }
        val exp = claims["exp"]?.jsonPrimitive?.long
        if (exp != null && exp * 1000 <= System.currentTimeMillis()) throw HttpFail(401)
        val googleSub = claims["sub"]?.jsonPrimitive?.contentOrNull ?: throw HttpFail(401)
        val email = claims["email"]?.jsonPrimitive?.contentOrNull
            ?: throw HttpFail(404, json { put("flowId", UUID.randomUUID().toString()); put("nextAction", "CREATE_EMAIL") })
        if (email in markedForDeletion) throw HttpFail(403, json { put("reason", "MARKED_FOR_DELETION"); put("email", email) })
        // the app may call with its anonymous token: its device id and zid go into the user's tokens
        val anonymous = runCatching { principal(call) }.getOrNull()?.takeIf { it.type == "ANONYMOUS" }
        val account = accounts.values.firstOrNull { it.googleSub == googleSub }
            ?.also { it.deviceId = anonymous?.deviceId ?: it.deviceId; it.zid = anonymous?.subject ?: it.zid }
            ?: Account((nextUserId++).toString(), "SOLBENO", anonymous?.deviceId, anonymous?.subject, email,
                claims["name"]?.jsonPrimitive?.contentOrNull ?: email.substringBefore('@'), googleSub).also {
                    accounts[it.subject] = it
                    // signing up pays the config's sign-up reward on top of the anonymous wallet's coins
                    Wallet.balances[it.subject] = (anonymous?.let { a -> Wallet.balance(a.subject) } ?: 0) + BackendStub.signUpReward()
                }
        val tokens = tokens(account)
        return JsonObject(tokens + ("user" to userDetails(account)))
    }

    private fun userDetails(account: Account) = json {
        put("userId", account.subject.toLong())
        put("email", account.email)
        put("hasPassword", false)
        put("birthdayMillis", null as Long?)
        put("isMarketingAccepted", false)
        putJsonArray("grants") {}
        put("activeProfileId", "profile-${account.subject}")
        putJsonArray("personalProfiles") {
            addJsonObject {
                put("id", "profile-${account.subject}")
                put("username", account.name)
                put("avatarImageUrl", null as String?)
                put("verified", true)
            }
        }
    }

    /** The account of a valid refresh token of the given type; 401 otherwise. */
    private fun refreshed(token: String, type: String): Account {
        val claims = verify(token, "refresh")
        return accounts[claims.text("sub")]?.takeIf { it.type == type && claims.text("type") == type } ?: throw HttpFail(401)
    }

    private fun tokens(account: Account) = json {
        put("accessToken", sign(account, "access", BackendStub.accessTokenSeconds).also { BackendStub.issuedTokens += it })
        put("refreshToken", sign(account, "refresh", 30L * 24 * 3600))
    }

    private fun sign(account: Account, use: String, seconds: Long): String {
        val now = System.currentTimeMillis() / 1000
        val claims = json {
            put("sub", account.subject)
            put("type", account.type)
            account.deviceId?.let { put("deviceId", it) }
            account.zid?.let { put("zid", it) }
            put("use", use)
            put("jti", UUID.randomUUID().toString())
            put("iat", now)
            put("exp", now + seconds)
        }
        val content = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            b64.encodeToString(claims.toString().toByteArray())
        return content + "." + b64.encodeToString(mac(content))
    }

    /** The claims of a token this stand-in signed, of the given use, unexpired, of a known account. */
    private fun verify(token: String, use: String): JsonObject {
        val parts = token.split('.')
        if (parts.size != 3 || !MessageDigest.isEqual(b64.encodeToString(mac(parts[0] + "." + parts[1])).toByteArray(),
                parts[2].toByteArray())) throw HttpFail(401)
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        if (claims["use"] != JsonPrimitive(use)) throw HttpFail(401)
        if (claims["exp"]!!.jsonPrimitive.long * 1000 <= System.currentTimeMillis()) throw HttpFail(401)
        if (claims.text("sub") !in accounts) throw HttpFail(401)
        return claims
    }

    private fun mac(content: String): ByteArray = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(content.toByteArray())
}
