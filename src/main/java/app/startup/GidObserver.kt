/*
 * Turns each emitted gid into a user-properties update that writes the gid both as is and as an
 * MD5 hex digest.
 */
package app.startup

import auth.state.GidValue
import eventlog.ext.userProperties
import net.solbeno.glaad.api.events.model.UserProperties
import okio.ByteString.Companion.encodeUtf8

class GidObserver(private val hook: EventLoggerAppHook) {

    suspend fun observe(gid: GidValue) {
        hook.eventLogger.userProperties(
            GidUserProperties(gid.value),
        )
    }

    class GidUserProperties(private val gid: String) : (UserProperties) -> Unit {
        override fun invoke(properties: UserProperties) {
            with(properties) {
                zid = gid
                // Hashes the UTF-8 bytes of the gid, giving 32 lowercase hex characters.
                hashedZid = gid.encodeUtf8().md5().hex()
            }
        }
    }
}
