/*
 * Opens the download sheet by setting its visible state to true.
 */
package image.session.ui

import download.ui.DownloadSheetState

internal class ShowDialogAction(
    private val receiver: DownloadSheetState,
) : () -> Unit {
    override fun invoke() {
        receiver.visibleState.value = true
    }
}
