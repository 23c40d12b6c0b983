/*
 * Log-sharing outcomes. The file case carries a nullable Uri and an app version.
 */
package app.sharelogs

import android.net.Uri

sealed interface ShareLogsState {
    data object ShowError : ShareLogsState
    data object ShowSuccess : ShareLogsState
    data class ShareLogsFile(val uri: Uri?, val appVersion: String) : ShareLogsState
}
