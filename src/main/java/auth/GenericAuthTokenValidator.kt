/*
 * Decides whether JWT auth tokens are acceptable by parsing them and checking the type claim,
 * expiry, subject, device id and zid claim against the device's gid from GidSource.
 * isGenericTokenValid picks the anonymous or the user rules by type claim. Both rule sets return
 * false when parsing fails. The gid is read as the first value of the resolver's flow on each
 * check, so no state is kept between calls.
 */
package auth

import app.auth.deviceid.GidSource
import auth.state.AuthTokens.TokenType
import auth.state.GidValue
import com.auth0.android.jwt.JWT
import java.util.Date
import kotlinx.coroutines.flow.first

/**
 * The auth package's log calls with lazily built messages, on the app's logger.
 */
internal object logger {
    inline fun debug(message: () -> String) = logging.Logger2.debug(message())
    inline fun info(message: () -> String) = logging.Logger2.info(message())
    inline fun error(ex: Throwable, message: () -> String) = logging.Logger2.error(ex, message())
}

/**
 * Validates auth tokens
 */
class GenericAuthTokenValidator(private val gidResolver: GidSource) {

    /**
     * Check if an auth token is valid, including token type validity
     */
    suspend fun isGenericTokenValid(token: String): Boolean {
        if (token.isBlank()) return false

        return try {
            val jwt = JWT(token)
            // A missing or other type claim, including SOLBENO, goes to the user rules, which then
            // accept only ANONYMOUS or SOLBENO.
            when (jwt.getClaim("type").asString()) {
                "ANONYMOUS" -> isAnonymousTokenValid(token)
                else -> isUserTokenValid(token)
            }
        } catch (ex: Exception) {
            logger.error(ex = ex) { "Failed to parse auth JWT token" }
            false
        }
    }

    /**
     * Validates tokens against anonymous token rules
     */
    suspend fun isAnonymousTokenValid(token: String): Boolean {
        if (token.isBlank()) return false
        try {
            val jwt = JWT(token)
            // Each debug line re-runs its own check, so the gid flow is read here and then again
            // in the return.
            logger.debug { "hasAnonymousType()=${jwt.getClaim("type").asString() == "ANONYMOUS"}" }
            logger.debug { "isDateValid()=${hasFutureExpiry(jwt)}" }
            logger.debug { "subjectIsZid()=${subjectIsZid(jwt)}" }
            logger.debug { "hasDeviceId()=${jwt.hasDeviceId2()}" }

            // The && checks short-circuit from left to right, so the gid is only read once the
            // type and expiry checks pass.
            return (jwt.getClaim("type").asString() == "ANONYMOUS" &&
                hasFutureExpiry(jwt)) &&
                (subjectIsZid(jwt) && jwt.hasDeviceId2())
        } catch (ex: Exception) {
            logger.error(ex = ex) { "Failed to parse auth JWT token" }
            return false
        }
    }

    /**
     * Validates tokens against user and anonymous token rules
     */
    suspend fun isUserTokenValid(token: String): Boolean {
        if (token.isBlank()) return false
        try {
            val jwt = JWT(token)
            logger.debug { "isDateValid()=${hasFutureExpiry(jwt)}" }
            logger.debug { "hasSubject()=${!jwt.subject.isNullOrBlank()}" }
            logger.debug { "hasDeviceId()=${jwt.hasDeviceId2()}" }

            // The deviceId claim is only logged here and is not required, while a type of, say,
            // ADMIN fails even with a valid expiry and subject.
            return if (hasFutureExpiry(jwt) &&
                !jwt.subject.isNullOrBlank()
            ) {
                val jwtType = jwt.getClaim("type").asString()
                if (jwtType == "ANONYMOUS" || jwtType == "SOLBENO") {
                    zidIsValid(jwt)
                } else false
            } else false
        } catch (ex: Exception) {
            logger.error(ex = ex) { "Failed to parse auth JWT token" }
            return false
        }
    }

    /**
     * Suspends until the gid flow emits, then uses that first value.
     */
    suspend fun getZid(): GidValue = gidResolver.getGidFlow().first()

    suspend fun subjectIsZid(jwt: JWT): Boolean {
        val zid = getZid()
        logger.debug { "sub: ${jwt.subject} " }
        logger.debug { "zid: ${zid.value} " }
        return jwt.subject == zid.value
    }

    /**
     * Tokens without a zid claim are accepted.
     */
    suspend fun zidIsValid(jwt: JWT): Boolean {
        // asString yields null when the claim is absent.
        val zidClaim = jwt.getClaim("zid").asString()
        if (zidClaim == null) {
            logger.debug { "No zid claim. Considered valid for old tokens" }
            return true
        }

        val zid = getZid()

        logger.debug { "zid claim: $zidClaim" }
        logger.debug { "zid: ${zid.value} " }
        return zidClaim == zid.value
    }

    companion object {
        fun parseTokenType(jwtToken: String): TokenType {
            return try {
                val rawType = JWT(jwtToken).getClaim("type").asString()
                // Matching is by exact enum name, so a lowercase "anonymous" maps to UNKNOWN, as
                // do unparsable tokens.
                if (rawType.isNullOrBlank()) {
                    TokenType.UNKNOWN
                } else {
                    TokenType.values()
                        .firstOrNull { it.name == rawType }
                        ?: TokenType.UNKNOWN
                }
            } catch (ex: Exception) {
                TokenType.UNKNOWN
            }
        }

        private fun JWT.hasDeviceId2(): Boolean {
            val deviceId = getClaim("deviceId").asString()
            return !deviceId.isNullOrBlank()
        }

        private fun hasFutureExpiry(jwt: JWT): Boolean {
            // A token without an exp claim is never treated as valid.
            val expirationDate = jwt.expiresAt ?: return false
            val now = Date()
            // The expiry must be strictly after now, so a token expiring at this instant is
            // rejected.
            return expirationDate.after(now)
        }
    }
}
