/*
 * Turns ShareLogsState events into visible actions and serves as the collector for the screen's
 * event flow. ShowSuccess shows a short toast and ShowError shows a long one. ShareLogsFile opens
 * a share chooser with the log file attached.
 */
package developeroptions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.ShareCompat
import app.sharelogs.ShareLogsState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The context held here is used both to build the toasts and to start the chooser activity.
 */
class ShareLogsCollector(
    private val context: Context
) : FlowCollector<ShareLogsState> {

    override suspend fun emit(value: ShareLogsState) {
        when (value) {
            is ShareLogsState.ShowSuccess -> showToast(
                message = "Success. Restart the app.",
                duration = Toast.LENGTH_SHORT
            )

            is ShareLogsState.ShowError -> showToast(
                message = "Error",
                duration = Toast.LENGTH_LONG
            )

            is ShareLogsState.ShareLogsFile -> startShareIntent(value)
        }
    }

    private fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    private fun startShareIntent(state: ShareLogsState.ShareLogsFile) {
        // The chooser shares a text/plain stream at the state's uri. The message body holds the
        // state's app version and the device's SDK_INT. createChooserIntent makes the user pick
        // the target app on every share.
        val intent = ShareCompat.IntentBuilder(context)
            .setType("text/plain")
            .setStream(state.uri)
            .setSubject("Debug logs")
            .setText(
                """
                Please find attached the debug logs.

                App version: ${state.appVersion}
                Android SDK version: ${Build.VERSION.SDK_INT}
            """.trimIndent()
            )
            .createChooserIntent()
        // Lets the chosen app read the attached log file
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
