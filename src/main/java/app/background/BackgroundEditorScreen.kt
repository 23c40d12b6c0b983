/*
 * Shows a background editor as a Compose screen with two modes: cropping a picked image, and
 * editing the background of the current history item. The stateless overload collects the UI state
 * flow and wraps it with the crop state and callbacks in one remembered BackgroundEditorState.
 * Every scaffold slot then reads from that holder, using `hasSourceImage()` to choose between crop
 * mode and edit mode. Overlays are driven by the holder's visibility flags, and a coroutine turns
 * exit events into an error flag or a response callback. The view-model overload wires view-model
 * members into the stateless screen and starts a fresh history once per distinct request.
 */
package app.background

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.RowScope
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
import crop2.CropContent as CropScreen
import crop2.rememberCropState
import app.colorpicker.DiscardChangesDialog as ConfirmDialog
import app.colorpicker.showSuggestionSheet as PickerSheet
import dialogs.ErrorDialog
import dialogs.LoadingOverlay
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.BackgroundEditorUiState
import backgroundeditor.state.HistoryItem
import backgroundeditor.state.backgroundImageUriOrNull
import backgroundeditor.state.foregroundImageUri
import app.navbar.DoneButton as ConfirmButton
import app.navbar.DoneButton
import app.navbar.IconButton as IconActionButton
import app.navbar.ImageScreen as ImageScreenScaffold
import app.navbar.ImagePickerSheet as ImageSourceDialog
import app.navbar.UndoRedoButtons
import imagecreator.colorpicker.ColorPickerDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import net.solbeno.glaad.R
import app.ui.demo.ToolbarIconButton as ToolButton

/**
 * Stateless form of the screen: all data comes in through `uiState` and `events`, and every user
 * action leaves through the callback parameters.
 */
@Composable
fun BackgroundEditorScreen(
    uiState: StateFlow<BackgroundEditorUiState>,
    backgroundPlaceholderUrl: String?,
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
    // Passes the `State` object itself, not its value, so the holder reads the latest collected
    // value each time it is read during composition.
    val backgroundEditorUiState = uiState.collectAsStateWithLifecycle()
    val cropState = rememberCropState()

    // Keyed only on the two placeholder URLs and the crop state, so the holder keeps the callbacks
    // captured on first creation until one of those keys changes; a new lambda passed with
    // unchanged keys is not picked up.
    val backgroundEditorState = remember(backgroundPlaceholderUrl, foregroundPlaceholderUrl, cropState) {
        BackgroundEditorState(
            backgroundEditorUiState,
            cropState,
            backgroundPlaceholderUrl,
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

    // Each slot below checks `hasSourceImage()`, so the screen shows either the crop UI or the
    // edit UI, never a mix of both.
    ImageScreenScaffold(
        onNavigateBack = NavigateBackAction(backgroundEditorState),
        topBar = {
            val icon = when (backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                true -> Icons.Filled.Close
                false -> Icons.AutoMirrored.Filled.ArrowBack
            }
            IconActionButton(
                icon = icon,
                contentDescription = stringResource(R.string.content_description_back),
                onClick = NavigateBackAction(backgroundEditorState),
            )
        },
        topBarActions = {
            if (!backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                UndoRedoButtons(
                    enabledUndo = backgroundEditorState.uiState.canUndo,
                    enabledRedo = backgroundEditorState.uiState.canRedo,
                    onClickUndo = UndoClickAction(backgroundEditorState),
                    onClickRedo = RedoClickAction(backgroundEditorState),
                )
            }
        },
        contentInTopBarEnd = {
            if (backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                ConfirmButton(onClick = ProceedClickAction(backgroundEditorState))
            }
            if (!backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                // Disabled while `isLoading` is true, so a submit cannot start during a pending
                // load.
                DoneButton(
                    enabled = !backgroundEditorState.uiState.isLoading,
                    onClick = SubmitClickAction(backgroundEditorState),
                )
            }
        },
        imageAreaContent = {
            if (backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                CropScreen(backgroundEditorState.cropperStateHolder)
            } else {
                BackgroundPreview(backgroundEditorState)
            }
        },
        bottomBarContent = {
            if (!backgroundEditorState.cropperStateHolder.hasSourceImage()) {
                BackgroundEditorBottomBar(backgroundEditorState)
            }
        },
        floatingContent = {
            if (backgroundEditorState.imagePickerVisible.value) {
                ImageSourceDialog(
                    backgroundEditorState.createTemporaryFile,
                    PickImageAction(backgroundEditorState),
                    DismissImagePickerAction(backgroundEditorState),
                )
            }
            PickerSheet(
                isVisible = backgroundEditorState.colorSuggestions.value != null,
                suggestions = backgroundEditorState.colorSuggestions.value ?: emptyList(),
                onClickSuggestion = PickColorAction(backgroundEditorState),
                onRequestCustomColor = RequestCustomColorAction(backgroundEditorState),
                onDismiss = DismissColorSuggestionPickerAction(backgroundEditorState),
            )
            ColorPickerDialog(
                expanded = backgroundEditorState.customColorDialogVisible,
                onColorChanged = PickColorFallbackAction(backgroundEditorState),
            )
            if (backgroundEditorState.discardConfirmationVisible.value) {
                ConfirmDialog(
                    ConfirmDiscardChangesAction(backgroundEditorState),
                    DismissDiscardConfirmationAction(backgroundEditorState),
                )
            }
            if (backgroundEditorState.genericErrorVisible.value) {
                ErrorDialog(AcknowledgeGenericErrorAction(backgroundEditorState))
            }
            LoadingOverlay(
                backgroundEditorState.uiState.isLoading || backgroundEditorState.cropperStateHolder.getCropping()
            )
        },
    )

    // Keyed on the holder, so collection restarts against the new holder whenever it is rebuilt.
    // `ShowGenericError` only raises a flag that the error dialog above reads, while
    // `ExitWithResponse` is forwarded unchanged.
    LaunchedEffect(backgroundEditorState) {
        events.collect { exit ->
            when (exit) {
                is BackgroundEditorExit.ShowGenericError -> {
                    backgroundEditorState.genericErrorVisible.value = true
                }

                is BackgroundEditorExit.ExitWithResponse -> {
                    exitWithResponse(exit.response)
                }
            }
        }
    }
}

/**
 * Binds the stateless screen to a Hilt-provided view model and to the incoming request.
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
        backgroundPlaceholderUrl = request.backgroundPlaceholderUrl,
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
        // `getAndSet` stores this request and returns the previous one, so history is reset only
        // when the new request differs by equality. A recomposition, or a relaunch with an equal
        // request against the same view model, leaves the current history alone.
        if (viewModel.pendingResult.getAndSet(request) != request) {
            // The clear callback is replaced only alongside a history reset.
            viewModel.clearRequest = clearRequest
            val foregroundUri = request.foregroundUri
            val backgroundUri = request.backgroundUri
            // With a background URI, history starts with `WithImageBackground` and `false` as its
            // flag; without one, it starts as `Unsplit` holding only the foreground.
            val historyItem = if (backgroundUri != null) {
                HistoryItem.WithImageBackground(backgroundUri, foregroundUri, false)
            } else {
                HistoryItem.Unsplit(foregroundUri)
            }
            // The new item goes to `updateHistory` wrapped in `HistoryResetMapper`.
            viewModel.updateHistory(HistoryResetMapper(historyItem))
        }
    }
}

/**
 * Four toolbar buttons whose enabled and selected states derive only from the current history
 * item. For example, an `Unsplit` item enables only Remove; once the item is any other type,
 * Remove is disabled and Image and Colors are enabled.
 */
@Composable
internal fun BackgroundEditorBottomBar(state: BackgroundEditorState) {
    // Always selected, with a no-op click.
    ToolButton(
        imageVector = ImageVector.vectorResource(R.drawable.ic_background_replace),
        label = stringResource(R.string.background),
        selected = true,
        onClick = {},
    )
    ToolButton(
        imageVector = Icons.Filled.Texture,
        label = stringResource(R.string.remove),
        enabled = state.uiState.currentHistoryItem is HistoryItem.Unsplit,
        onClick = RemoveBackgroundAction(state),
    )
    ToolButton(
        imageVector = Icons.Filled.Image,
        label = stringResource(R.string.image),
        enabled = state.uiState.currentHistoryItem !is HistoryItem.Unsplit,
        selected = (state.uiState.currentHistoryItem as? HistoryItem.WithImageBackground)?.isBackgroundModified == true,
        onClick = UploadBackgroundAction(state),
    )
    ToolButton(
        imageVector = Icons.Outlined.ColorLens,
        label = stringResource(R.string.colors),
        enabled = state.uiState.currentHistoryItem !is HistoryItem.Unsplit,
        selected = state.uiState.currentHistoryItem is HistoryItem.WithColorBackground,
        onClick = SetBackgroundColorAction(state),
    )
}

/**
 * Stacks a background image and a foreground image, both filling the area with `Fit` and centred.
 * Images with the same dimensions therefore scale to the same rectangle.
 */
@Composable
internal fun BackgroundPreview(state: BackgroundEditorState) {
    // Background layer
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(state.uiState.currentHistoryItem.backgroundImageUriOrNull ?: Uri.EMPTY)
            .memoryCacheKey((state.uiState.currentHistoryItem.backgroundImageUriOrNull ?: Uri.EMPTY).toString())
            .placeholderMemoryCacheKey(
                if (state.uiState.isLoading) {
                    state.uiState.currentHistoryItem.backgroundImageUriOrNull?.toString()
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
            .data(state.uiState.currentHistoryItem.foregroundImageUri)
            .memoryCacheKey(state.uiState.currentHistoryItem.foregroundImageUri.toString())
            .placeholderMemoryCacheKey(
                if (state.uiState.isLoading) {
                    state.uiState.currentHistoryItem.foregroundImageUri.toString()
                } else {
                    state.initialForegroundPlaceholderUrl
                }
            )
            .listener(CropImageLoadListener(state))
            .build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent(BackgroundPreviewDrawLambda(state)),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
    )
}
