/*
 * Wraps an activity-result launcher as a plain function that opens the system photo picker,
 * limited to images. The picked Uri, or null if none is picked, goes to whatever callback the
 * launcher was registered with.
 */
package app.navbar

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal data class PickImageAction(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }
}
