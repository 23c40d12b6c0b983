package image.session.ui

import androidx.compose.runtime.Composable
import components.DiscardChangesDialog
import app.colorpicker.FadeInOutOverlay
import components.GenericErrorDialog
import download.ui.DownloadSheet
import paging.isLoading

@Composable
private fun ImageSessionContent(state: ImageSessionStateHolder) {
    // Shown only while editable: always on tablets, otherwise only while the paging items are
    // loading.
    FadeInOutOverlay(
        isVisible = state.isEditable &&
                (state.isTablet || state.imageSessionStore.pagingItems.isLoading()),
    )

    if (state.showInfoDialog) {
        ImageSessionHeader(state)
    }

    UpscaleDialog(state)

    WalletDialog(state)

    DownloadSheet(state.downloadState)

    if (state.isShowingGenericError) {
        GenericErrorDialog(onConfirm = state::AcknowledgeGenericErrorRef)
    }

    if (state.showDeleteDialog) {
        DeleteImageDialog(state)
    }

    if (state.showUnsavedChangesDialog) {
        DiscardChangesDialog(
            onDiscard = state::ConfirmDiscardChangesRef,
            onDismiss = state::DismissDiscardConfirmationRef,
        )
    }
}
