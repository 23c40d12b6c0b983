/*
 * Holds the sheet's visibility, the selected image and the injected callbacks for download,
 * upscale-download and share. Each click method goes through performAction, which first hides the
 * sheet. On API 29 and above, or when write permission is already granted, it runs the action at
 * once. Otherwise it stores a callback in permissionCallbackState and launches the permission
 * request. The stored callback runs the action only if it is later invoked with true.
 */
package download.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import lorberia.PromptImage as PromptImage2
import wallet.components.WalletIndicatorStateHolder

class DownloadSheetState(
    private val context: Context,
    val downloadHelper: WalletIndicatorStateHolder,
    val selectedImage: State<PromptImage2?>,
    val visibleState: MutableState<Boolean>,
    val permissionCallbackState: MutableState<(Boolean) -> Unit>,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val onDownload: (PromptImage2) -> Unit,
    val onUpscaleDownload: (PromptImage2) -> Unit,
    val onShare: (PromptImage2) -> Unit,
) {
    fun onDismiss() {
        visibleState.value = false
    }

    fun onClickDownload() {
        performAction(onDownload)
    }

    /**
     * When hasEnoughCoins(1) returns false, onUpscaleDownload is never called; the sheet is still
     * hidden.
     */
    fun onClickUpscaleAndDownload() {
        performAction { image ->
            // Upscaling costs one coin
            if (downloadHelper.hasEnoughCoins(1)) {
                onUpscaleDownload(image)
            }
        }
    }

    fun onClickShare() {
        performAction(onShare)
    }

    /**
     * A null selected image only hides the sheet.
     */
    fun performAction(action: (PromptImage2) -> Unit) {
        // Always hide sheet
        visibleState.value = false
        selectedImage.value?.let { image ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above, do not require WRITE_EXTERNAL_STORAGE permission to write
                action(image)
            } else if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                action(image)
            } else {
                // Captures the image now, so a later grant acts on this image even if the
                // selection changes. A denial drops the action.
                permissionCallbackState.value = { granted ->
                    if (granted) {
                        action(image)
                    }
                }
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
}
