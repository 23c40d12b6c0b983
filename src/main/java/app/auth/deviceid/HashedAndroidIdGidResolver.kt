/*
 * Derives a GID by SHA-1 hashing the first secure Android id from the device id source and saves
 * it once in the auth repository. The GID stream callers get is the repository's observed GID. The
 * derivation runs in a coroutine launched on construction on the main dispatcher.
 */
package app.auth.deviceid

import app.auth.AuthRepository
import app.di.AppDependencies
import auth.state.GidValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okio.ByteString.Companion.encodeUtf8
import timber.log.Timber

class HashedAndroidIdGidResolver(
    private val deviceIdProvider: DeviceIdSources,
    private val datastore: AuthRepository,
    dispatchers: AppDependencies,
) : GidSource {

    override fun getGidFlow() = datastore.observeGid()

    init {
        CoroutineScope(dispatchers.mainDispatcher).launch {
            // Computes and saves only when no GID is stored yet, so an already stored GID is never
            // replaced.
            if (!datastore.hasGid()) {
                val gid = obtainGid()
                datastore.saveGid(gid.value)
            }

            val gid = datastore.observeGid().first()
            Timber.d("User GID: $gid")
        }
    }

    private suspend fun obtainGid(): GidValue {
        val deviceId = deviceIdProvider.getDeviceIdFlow().first()
        // Hex of the SHA-1 of the id's UTF-8 bytes, so the result is always 40 lowercase hex
        // characters.
        return GidValue(deviceId.value.encodeUtf8().sha1().hex())
    }
}
