package app.navbar

import app.permissions.PermissionLauncher

/**
 * As a data class, two wrappers around an equal launcher compare equal, giving a stable click
 * handler.
 */
internal data class PermissionLauncherRef(private val receiver: PermissionLauncher) : () -> Unit {
    override fun invoke() {
        receiver.launchPermissionRequest()
    }
}
