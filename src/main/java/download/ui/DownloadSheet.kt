/*
 * Shows a bottom sheet of download and share options for the image held by the state holder.
 * Visibility comes from visibleState, and dismissing hands control back to the holder. The first
 * options depend on whether the image already has an upscaled URL. Every item only forwards to a
 * click method on the holder. That method hides the sheet and handles the storage permission
 * before running the action.
 */
package download.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.ui.demo.NavigationItem
import app.ui.sheet.ManagedVisibilityBottomSheet
import net.solbeno.glaad.R
import wallet.components.WishCoinsCost

@Composable
fun DownloadSheet(stateHolder: DownloadSheetState) {
    // The sheet is driven by visibleState, and a dismiss calls onDismiss, which sets that state to
    // false so the sheet closes.
    ManagedVisibilityBottomSheet(
        stateHolder.visibleState.value,
        stateHolder::onDismiss
    ) {
        // With no selected image, the sheet opens with an empty body.
        stateHolder.selectedImage.value?.let { image ->

            val firstItemModifier = Modifier.padding(horizontal = 16.dp)

            // An image that already has an upscaled URL gets one download item. Otherwise it gets
            // a plain download plus a paid upscale-and-download.
            if (image.upscaledImageUrl != null) {
                NavigationItem(
                    modifier = firstItemModifier,
                    title = stringResource(R.string.download_upscaled),
                    icon = ImageVector.vectorResource(id = R.drawable.ic_download_upscaled)
                ) {
                    stateHolder.onClickDownload()
                }
            } else {
                NavigationItem(
                    modifier = firstItemModifier,
                    title = stringResource(R.string.download),
                    icon = ImageVector.vectorResource(id = R.drawable.ic_download)
                ) {
                    stateHolder.onClickDownload()
                }

                // The cost shown here (1) matches the hasEnoughCoins(1) check in
                // onClickUpscaleAndDownload, so the two must change together.
                NavigationItem(
                    modifier = firstItemModifier,
                    title = stringResource(R.string.upscale_download),
                    icon = ImageVector.vectorResource(id = R.drawable.ic_download_upscaled),
                    trailingContent = { WishCoinsCost(amount = 1) }
                ) {
                    stateHolder.onClickUpscaleAndDownload()
                }
            }

            // Share is offered in both branches.
            NavigationItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.share),
                icon = Icons.Filled.Share
            ) {
                stateHolder.onClickShare()
            }
        }
    }
}
