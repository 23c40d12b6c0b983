/*
 * Exposes two shared streams: one of secure Android ids and one of stable device ids.
 */
package app.auth.deviceid

import kotlinx.coroutines.flow.SharedFlow
import model.DeviceId
import model.SecureAndroidId

interface DeviceIdSources {
    fun getDeviceIdFlow(): SharedFlow<SecureAndroidId>

    fun getStableIdFlow(): SharedFlow<DeviceId>
}
