/*
 * Wraps an Accompanist permission state as a plain function, so calling it asks for that
 * permission. Being a data class, two instances with the same state are equal.
 */
package app.navbar

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState as PermissionLauncher

@OptIn(ExperimentalPermissionsApi::class)
internal data class PermissionLauncherRef(private val receiver: PermissionLauncher) : () -> Unit {
    override fun invoke() {
        receiver.launchPermissionRequest()
    }
}
