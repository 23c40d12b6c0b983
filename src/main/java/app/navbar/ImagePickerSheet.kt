/*
 * Shows a modal bottom sheet with two ways to get an image, the camera or the gallery, and hands
 * the chosen Uri to onPickImage. The gallery option launches the system photo picker and forwards
 * whatever Uri it returns. The camera option first asks for the CAMERA permission, and the
 * permission callback then starts TakePicture, which writes into the Uri obtained once from
 * cameraImageUri. The sheet only calls onDismiss when the user asks to close it, so the caller
 * decides when to hide it after a pick.
 */
package app.navbar

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.demo.NavigationItem
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import net.solbeno.glaad.R

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun ImagePickerSheet(
    cameraImageUri: () -> Uri?,
    onPickImage: (Uri) -> Unit,
    onDismiss: () -> Unit,
) {
    val itemModifier = Modifier.padding(horizontal = 16.dp)
    // cameraImageUri is read only on first composition and kept across recreation, because Uri is
    // Parcelable. A null result becomes Uri.EMPTY, which the two checks below treat as "no camera
    // target", so the camera option then does nothing.
    val tempPhotoUri = rememberSaveable { cameraImageUri() ?: Uri.EMPTY }
    val photoPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { imageUri ->
            imageUri?.let { onPickImage(it) }
        }
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success && tempPhotoUri != Uri.EMPTY) {
                onPickImage(tempPhotoUri)
            }
        }

    // Once the permission is granted, the camera is opened right away
    val permissionState =
        rememberPermissionState(permission = Manifest.permission.CAMERA) { granted ->
            if (granted && tempPhotoUri != Uri.EMPTY) {
                // If there is no usable target Uri, granting the permission opens nothing.
                takePictureLauncher.launch(tempPhotoUri)
            }
        }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Spacer(Modifier.size(10.dp))
        // The camera item only requests permission. The actual capture is started from the
        // permission callback above, never directly from this click.
        NavigationItem(
            modifier = itemModifier,
            title = stringResource(R.string.image_picker_option_camera),
            icon = Icons.Filled.CameraAlt,
            onClick = permissionState::launchPermissionRequest,
        )
        // ImageOnly keeps videos out of the picker. A cancelled pick returns null and is ignored
        // by the launcher callback.
        NavigationItem(
            modifier = itemModifier,
            title = stringResource(R.string.image_picker_option_gallery),
            icon = Icons.Filled.PhotoLibrary,
            onClick = {
                photoPickerLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            },
        )
    }
}
