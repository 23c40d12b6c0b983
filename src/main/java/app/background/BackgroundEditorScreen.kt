package app.background

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Texture
import androidx.compose.material.icons.outlined.ColorLens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.backgroundeditor.BackgroundEditorContract
import crop2.CropScreen
import crop.rememberCropState
import dialogs.ConfirmDialog
import dialogs.ErrorDialog
import dialogs.LoadingOverlay
import dialogs.PickerSheet
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.BackgroundEditorUiState
import backgroundeditor.state.HistoryItem
import editormodel.backgroundImageUriOrNull
import editormodel.foregroundImageUriOf
import imagescreen.ConfirmButton
import imagescreen.DoneButton
import imagescreen.IconActionButton
import imagescreen.ImageScreenScaffold
import imagescreen.ImageSourceDialog
import imagescreen.ScaffoldStyle
import imagescreen.UndoRedoButtons
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import messages.MessageHost
import net.solbeno.glaad.R
import tools.ToolButton

@Composable
fun BackgroundEditorScreen(
    uiState: StateFlow<BackgroundEditorUiState>,
    backgroundId: String,
    foregroundPlaceholderUrl: String,
    events: Flow<BackgroundEditorExit>,
    createTemporaryFile: () -> Uri?,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onRemoveBackground: () -> Unit,
    onAddBackgroundImage: (Bitmap) -> Unit,
    onAddBackgroundColor: (Int) -> Unit,
    onSubmit: (Size) -> Unit,
    exitWithResponse: (BackgroundEditorContract.BackgroundEditorResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    val backgroundEditorUiState = uiState.collectAsStateWithLifecycle()
    val cropState = rememberCropState()

    // The state is rebuilt only when these keys change. Callbacks captured here are not refreshed
    // if only they change.
    val backgroundEditorState = remember(backgroundId, foregroundPlaceholderUrl, cropState) {
        BackgroundEditorState(
            backgroundEditorUiState,
            cropState,
            backgroundId,
            foregroundPlaceholderUrl,
            createTemporaryFile,
            onUndo,
            onRedo,
            onRemoveBackground,
            onAddBackgroundImage,
            onAddBackgroundColor,
            onSubmit,
            navigateUp = navigateUp,
        )
    }

    ImageScreenScaffold(
        onBack = backgroundEditorState::onNavigateBack,
        navigationIcon = {
            val icon = when (backgroundEditorState.cropState.isCropping) {
                true -> Icons.Filled.Close
                false -> Icons.AutoMirrored.Filled.ArrowBack
            }
            IconActionButton(
                icon = icon,
                contentDescription = stringResource(R.string.content_description_back),
                onClick = { backgroundEditorState.onNavigateBack() },
            )
        },
        style = ScaffoldStyle.Editor,
        startActions = {
            if (!backgroundEditorState.cropState.isCropping) {
                UndoRedoButtons(
                    canUndo = backgroundEditorState.uiState.isLoading,
                    canRedo = backgroundEditorState.uiState.canRedo,
                    onUndo = { backgroundEditorState.onUndo() },
                    onRedo = { backgroundEditorState.onRedo() },
                )
            }
        },
        endActions = {
            if (backgroundEditorState.cropState.isCropping) {
                ConfirmButton(onClick = { backgroundEditorState.onCropConfirm() })
            }
            if (!backgroundEditorState.cropState.isCropping) {
                DoneButton(
                    enabled = backgroundEditorState.uiState.isLoading,
                    onClick = { backgroundEditorState.onDone() },
                )
            }
        },
        content = {
            if (backgroundEditorState.cropState.isCropping) {
                // Cropping replaces the preview entirely, and the bottom bar is hidden as well.
                CropScreen(backgroundEditorState.cropState)
            } else {
                BackgroundPreview(backgroundEditorState)
            }
        },
        bottomBar = {
            if (!backgroundEditorState.cropState.isCropping) {
                BackgroundEditorBottomBar(backgroundEditorState)
            }
        },
        overlays = {
            if (backgroundEditorState.isImageSourceDialogVisible.value) {
                ImageSourceDialog(
                    backgroundEditorState.createTemporaryFile,
                    backgroundEditorState::onImageSourceDismiss,
                    backgroundEditorState::onImageSourceSelected,
                )
            }
            PickerSheet(
                backgroundEditorState.pickerItems.value != null,
                backgroundEditorState.pickerItems.value ?: emptyList(),
                backgroundEditorState::onPickerItemClick,
                backgroundEditorState::onPickerAction,
                backgroundEditorState::onPickerDismiss,
            )
            MessageHost(
                state = backgroundEditorState.messageState,
                onAction = backgroundEditorState::onMessageAction,
            )
            if (backgroundEditorState.isConfirmDialogVisible.value) {
                ConfirmDialog(
                    backgroundEditorState::onConfirmDialogConfirm,
                    backgroundEditorState::onConfirmDialogDismiss,
                )
            }
            if (backgroundEditorState.uiStateHolder.value) {
                ErrorDialog(backgroundEditorState::onErrorDialogDismiss)
            }
            LoadingOverlay(
                backgroundEditorState.uiState.isProcessing || backgroundEditorState.cropState.isProcessing
            )
        },
    )

    // Keyed on the state instance, so collection restarts whenever the state is rebuilt.
    LaunchedEffect(backgroundEditorState) {
        events.collect { exit ->
            when (exit) {
                is BackgroundEditorExit.ShowGenericError -> {
                    // This flag drives the ErrorDialog in the overlays.
                    backgroundEditorState.uiStateHolder.value = true
                }

                is BackgroundEditorExit.ExitWithResponse -> {
                    exitWithResponse(exit.response)
                }
            }
        }
    }
}

/**
 * Binds the view model's state, events and handlers to the stateless overload.
 */
@Composable
fun BackgroundEditorScreen(
    viewModel: BackgroundEditorViewModel = hiltViewModel(),
    request: BackgroundEditorContract.BackgroundEditorRequest,
    exitWithResponse: (BackgroundEditorContract.BackgroundEditorResponse) -> Unit,
    navigateUp: (Boolean) -> Unit,
    clearRequest: () -> Unit,
) {
    BackgroundEditorScreen(
        uiState = viewModel.uiState,
        backgroundId = request.backgroundId,
        foregroundPlaceholderUrl = request.foregroundPlaceholderUrl,
        events = viewModel.eventChannel,
        createTemporaryFile = viewModel::createTemporaryFile,
        onUndo = viewModel::onUndo,
        onRedo = viewModel::onRedo,
        onRemoveBackground = viewModel::onRemoveBackground,
        onAddBackgroundImage = viewModel::onAddBackgroundImage,
        onAddBackgroundColor = viewModel::onAddBackgroundColor,
        onSubmit = viewModel::onSubmit,
        exitWithResponse = exitWithResponse,
        navigateUp = navigateUp,
    )

    // Starts a new history from the request's images, once per distinct request.
    LaunchedEffect(request) {
        // getAndSet stores the new request and returns the previous one. History is reset only
        // when they differ by equals(), so a request the view model has already taken keeps its
        // current history instead of starting over.
        if (viewModel.currentRequest.getAndSet(request) != request) {
            // The callback is replaced only alongside a newly accepted request.
            viewModel.clearRequest = clearRequest
            val foregroundUri = request.foregroundUri
            val backgroundUri = request.backgroundUri
            // A request with a background uri starts already split, with its boolean argument
            // false. Without one it starts as Unsplit, which enables only the Remove tool.
            val historyItem = if (backgroundUri != null) {
                HistoryItem.WithImageBackground(backgroundUri, foregroundUri, false)
            } else {
                HistoryItem.Unsplit(foregroundUri)
            }
            viewModel.updateHistory(SetHistoryItemAction(historyItem))
        }
    }
}

@Composable
fun BackgroundEditorBottomBar(state: BackgroundEditorState) {
    // A label-only entry with a no-op click, placed first in the tool row.
    ToolButton(
        icon = ImageVector.vectorResource(R.drawable.ic_background_replace),
        label = stringResource(R.string.background),
        isLabel = true,
        onClick = {},
    )
    // Remove is enabled only before the foreground has been split from the background.
    ToolButton(
        icon = Icons.Filled.Texture,
        label = stringResource(R.string.remove),
        enabled = state.uiState.currentHistoryItem is HistoryItem.Unsplit,
        onClick = { state.onRemoveBackground() },
    )
    // Image and Colors are enabled only after a split. Image shows as selected only for an image
    // background whose isBackgroundModified is true, so the request's own background does not mark
    // it.
    ToolButton(
        icon = Icons.Filled.Image,
        label = stringResource(R.string.image),
        enabled = state.uiState.currentHistoryItem !is HistoryItem.Unsplit,
        selected = (state.uiState.currentHistoryItem as? HistoryItem.WithImageBackground)?.isBackgroundModified == true,
        onClick = { state.onImageClick() },
    )
    // Selected whenever the current history item has a color background.
    ToolButton(
        icon = Icons.Outlined.ColorLens,
        label = stringResource(R.string.colors),
        enabled = state.uiState.currentHistoryItem !is HistoryItem.Unsplit,
        selected = state.uiState.currentHistoryItem is HistoryItem.WithColorBackground,
        onClick = { state.onColorsClick() },
    )
}

@Composable
fun BackgroundPreview(state: BackgroundEditorState) {
    // Background layer
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(backgroundImageUriOrNull(state.uiState.currentHistoryItem) ?: Uri.EMPTY)
            .memoryCacheKey((backgroundImageUriOrNull(state.uiState.currentHistoryItem) ?: Uri.EMPTY).toString())
            .placeholderMemoryCacheKey(
                if (state.uiState.isLoading) {
                    // While loading, the placeholder key equals the memory cache key, so a bitmap
                    // already cached under the current uri shows during the reload. Otherwise the
                    // cache entry under backgroundId is used.
                    backgroundImageUriOrNull(state.uiState.currentHistoryItem)?.toString()
                } else {
                    state.backgroundId
                }
            )
            .build(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
    )

    // Foreground layer
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(foregroundImageUriOf(state.uiState.currentHistoryItem))
            .memoryCacheKey(foregroundImageUriOf(state.uiState.currentHistoryItem).toString())
            .placeholderMemoryCacheKey(
                if (state.uiState.isLoading) {
                    // Same placeholder rule as the background layer, keyed by the foreground uri
                    // while loading and by foregroundPlaceholderUrl otherwise.
                    foregroundImageUriOf(state.uiState.currentHistoryItem).toString()
                } else {
                    state.foregroundPlaceholderUrl
                }
            )
            .listener(onSuccess = { _, result -> state.onForegroundLoaded(result) })
            .build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent { state.drawWithBackground(this) },
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
    )
}
