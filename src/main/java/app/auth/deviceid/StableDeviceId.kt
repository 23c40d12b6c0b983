/*
 * Produces two ids on construction and publishes each once through a replaying shared flow. The
 * stable device id is read from a preferences DataStore, or else created and written there. The
 * secure Android id comes straight from system settings. The stable id is a SHA-1 hex of a
 * prefixed Android id, or of a random UUID when the Android id can't be read, and is persisted so
 * later launches reuse it. The secure id is not persisted, so its UUID fallback changes on every
 * construction.
 */
package app.auth.deviceid

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.di.AppDependencies
import appconfig.BuildInfo
import core.data.CorruptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DeviceId
import model.SecureAndroidId
import okio.ByteString.Companion.encodeUtf8
import java.util.UUID

class StableDeviceId(
    private val config: BuildInfo,
    private val resolver: ContentResolver,
    private val context: Context,
    private val dispatchers: AppDependencies,
) : DeviceIdSources {
    /**
     * The delegate backs one preferences file named "device_id". When that file is corrupt, the
     * handler's replacement data is used instead of the read failing.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "device_id",
        corruptionHandler = ReplaceFileCorruptionHandler(CorruptionHandler())
    )
    /**
     * Replay of one lets late collectors, such as the GID resolver's first(), still receive the
     * value emitted at init.
     */
    private val stableIdFlow = MutableSharedFlow<DeviceId>(replay = 1)
    private val deviceIdFlow = MutableSharedFlow<SecureAndroidId>(replay = 1)

    @SuppressLint("HardwareIds")
    override fun getDeviceIdFlow() = deviceIdFlow.asSharedFlow()

    @SuppressLint("HardwareIds")
    override fun getStableIdFlow() = stableIdFlow.asSharedFlow()

    init {
        CoroutineScope(SupervisorJob() + dispatchers.mainDispatcher).launch {
            // The stable id is emitted before the secure id, so the secure flow stays empty until
            // the DataStore read or write has finished.
            stableIdFlow.emit(getDeviceId())

            val androidId = readAndroidId() ?: run {
                // falls back to a random UUID when the android id is unavailable
                UUID.randomUUID().toString()
            }

            deviceIdFlow.emit(SecureAndroidId(androidId))
        }
    }

    /**
     * Returns null if the settings lookup throws or yields null. Debug builds prefix the id, so it
     * differs from the release value.
     */
    private fun readAndroidId(): String? {
        val id = runCatching {
            Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()?.let {
            if (config.isDebug) {
                "wishcraft-$it"
            } else {
                it
            }
        }
        return id
    }

    private suspend fun getDeviceId(): DeviceId {
        val key = stringPreferencesKey("device_id")
        // firstOrNull takes the currently stored preferences. A null here, like a missing key,
        // leads to generating a new id.
        val preferences = context.dataStore.data.firstOrNull()
        val value = preferences?.get(key)
        if (value != null) {
            return DeviceId(value)
        }

        // The settings read and hashing run on the IO dispatcher, and the result is 40 hex
        // characters.
        val deviceId = withContext(dispatchers.ioDispatcher) {
            val androidId = readAndroidId() ?: run {
                // falls back to a random UUID when the android id is unavailable
                UUID.randomUUID().toString()
            }
            // the id is hashed together with a fixed prefix
            "device_id$androidId".encodeUtf8().sha1().hex()
        }
        // Persisting after generation makes later calls return the stored value from the check
        // above instead of hashing again.
        context.dataStore.edit { it[key] = deviceId }
        return DeviceId(deviceId)
    }
}
