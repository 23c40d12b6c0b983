/*
 * Copies the given user id to the Compose clipboard as plain annotated text, then shows a short
 * toast confirming the copy.
 */
package settings

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import net.solbeno.glaad.R

/**
 * Implements () -> Unit, so an instance can be passed directly wherever a click callback is
 * expected.
 */
class CopyUserIdAction(
    private val clipboardManager: ClipboardManager,
    private val userId: String,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        clipboardManager.setText(AnnotatedString(userId))
        Toast
            .makeText(
                context,
                context.getString(R.string.settings_user_id_added_message),
                Toast.LENGTH_SHORT
            )
            .show()
    }
}
