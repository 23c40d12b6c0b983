package image.editor.ui

import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import backgroundeditor.BackgroundEditorNavigation.BackgroundEditorRequest
import backgroundeditor.BackgroundEditorNavigation.BackgroundEditorResponse
import crop.CropContent
import crop.RatioSelector
import crop.rememberCropState
import dialogs.ConfirmDiscardDialog
import app.colorpicker.FadeInOutOverlay
import dialogs.GenericErrorDialog
import navigation.events.EditorEvent
import app.ui.compose.UndoRedoHistory
import imageeditor.ImageEditorNavigation.ImageEditorRequest
import imageeditor.ImageEditorNavigation.ImageEditorResponse
import inpaint.InPaintNavigation.InPaintRequest
import inpaint.InPaintNavigation.InPaintResponse
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.navbar.ButtonPosition
import navbar.DoneButton
import navbar.IconButton
import navbar.ImageScreenScaffold
import navbar.NextButton
import navbar.UndoRedoButtons
import net.solbeno.glaad.R
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import stickers.StickersNavigation.StickersRequest
import stickers.StickersNavigation.StickersResponse
import toolbar.ToolbarButton

@Composable
fun ImageEditorScreen(
    initialImageUrl: String,
    inPaintResponse: InPaintResponse?,
    backgroundEditorResponse: BackgroundEditorResponse?,
    stickersResponse: StickersResponse?,
    isLoading: StateFlow<Boolean>,
    events: Flow<EditorEvent>,
    createTempFile: () -> Uri,
    requestCombinedImageUri: (ImageEditorHistoryItem, File) -> Unit,
    navigateUp: (hasChanges: Boolean) -> Unit,
    requestNavigationToBackgroundEditor: (ImageEditorHistoryItem, File) -> Unit,
    requestNavigationToStickers: (ImageEditorHistoryItem, File) -> Unit,
    requestNavigationToInPaint: (ImageEditorHistoryItem, File) -> Unit,
    navigateToBackgroundEditor: (BackgroundEditorRequest) -> Unit,
    navigateToStickers: (StickersRequest) -> Unit,
    navigateToInPaint: (InPaintRequest) -> Unit,
    saveImageAndExit: (ImageEditorHistoryItem) -> Unit,
    exitWithResponse: (ImageEditorResponse) -> Unit
) {
    val context = LocalContext.current

    // Rebuilt on every recomposition and used as the key below; whenever it compares unequal to
    // the previous key, the saved history and step index start over from this single item.
    val historyItems = listOf(ImageEditorHistoryItem(imageUri = null, foregroundUrl = initialImageUrl))
    val historyState = rememberSaveable(historyItems) { mutableStateOf(historyItems) }
    // Keyed on the same list as historyState so both reset together; index 0 points at the initial
    // item.
    val currentItemIndex = rememberSaveable(historyItems) { mutableIntStateOf(0) }

    // The history is rebuilt whenever historyState.value changes, so every addItem, undo or redo
    // yields a new UndoRedoHistory, and with it a new ImageEditorState (keyed below).
    val history = remember(historyState.value, historyItems) {
        UndoRedoHistory(
            history = historyState,
            stepIndex = currentItemIndex,
            onHistoryChanged = { historyState.value = it }
        )
    }

    val cropperStateHolder = rememberCropState()

    val isCurrentlyLoading = isLoading.collectAsStateWithLifecycle()
    val exitConfirmationState = remember { mutableStateOf(false) }

    // The state captures isCurrentlyLoading and exitConfirmationState as State objects, so their
    // values stay live even though the lambdas passed in are only captured when the state is
    // created.
    val state = remember(
        initialImageUrl,
        cropperStateHolder,
        history
    ) {
        ImageEditorState(
            context = context,
            history = history,
            cropperStateHolder = cropperStateHolder,
            loading = isCurrentlyLoading,
            exitConfirmationState = exitConfirmationState,
            createTempFile = createTempFile,
            requestCombinedImageUri = requestCombinedImageUri,
            requestNavigationToBackgroundEditor = requestNavigationToBackgroundEditor,
            requestNavigationToStickers = requestNavigationToStickers,
            requestNavigationToInPaint = requestNavigationToInPaint,
            navigateUp = navigateUp,
            saveImageAndExit = saveImageAndExit,
        )
    }

    ImageScreenScaffold(
        onNavigateBack = state::onNavigateBack,
        navigationIcon = {
            IconButton(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.back),
                onClick = { state.onNavigateBack() }
            )
        },
        buttonPosition = ButtonPosition.CenterHorizontally,
        topBarStartActions = { ImageEditorBottomBar(state) },
        topBarActions = { ImageEditorOverlays(state) },
        content = {
            // While the cropper holds an image it replaces the editor image
            state.cropperStateHolder.takeIf { it.hasSourceImage() }?.let {
                CropContent(it)
            } ?: EditorImage(state)
        },
        bottomBar = {
            state.cropperStateHolder.takeIf { it.hasSourceImage() }?.let {
                RatioSelector(it)
            } ?: ImageEditorToolbar(state)
        },
        overlay = {
            FadeInOutOverlay(state.loading.value || state.cropperStateHolder.isProcessing())

            if (state.exitConfirmationState.value) {
                ConfirmDiscardDialog(
                    onConfirm = { state.onDiscardConfirmed() },
                    onDismiss = { state.exitConfirmationState.value = false }
                )
            }

            if (state.genericErrorShown.value) {
                GenericErrorDialog(
                    onDismiss = { state.genericErrorShown.value = false }
                )
            }
        },
        navigationEnabled = !state.cropperStateHolder.hasSourceImage(),
    )

    // Runs again only when a different response object arrives, so each response adds exactly one
    // history item; null means there is no result to apply.
    LaunchedEffect(inPaintResponse) {
        if (inPaintResponse != null) {
            val foregroundUrl = inPaintResponse.imageUri.toString()
            state.history.addItem(
                ImageEditorHistoryItem(
                    imageUri = null,
                    foregroundUrl = foregroundUrl
                )
            )
        }
    }

    // Unlike the in-paint result, this one carries both a background and a foreground, so both go
    // into the new item.
    LaunchedEffect(backgroundEditorResponse) {
        if (backgroundEditorResponse != null) {
            val foregroundUrl = backgroundEditorResponse.foregroundUri.toString()
            val backgroundUri = backgroundEditorResponse.backgroundUri
            state.history.addItem(
                ImageEditorHistoryItem(
                    imageUri = backgroundUri,
                    foregroundUrl = foregroundUrl
                )
            )
        }
    }

    LaunchedEffect(stickersResponse) {
        if (stickersResponse != null) {
            val foregroundUrl = stickersResponse.foregroundImageUri.toString()
            val backgroundUri = stickersResponse.backgroundImageUri
            state.history.addItem(
                ImageEditorHistoryItem(
                    imageUri = backgroundUri,
                    foregroundUrl = foregroundUrl
                )
            )
        }
    }

    // Keyed on state, so this collector is cancelled and restarted each time the history changes
    // and a new ImageEditorState is built.
    LaunchedEffect(state) {
        events.collect { event ->
            when (event) {
                is EditorEvent.UseCombinedImageUri -> {
                    val imageUri = event.uri
                    // Only load the image in the cropper if it hasn't been loaded yet
                    if (!cropperStateHolder.hasSourceImage()) {
                        // Crop output is written to a file from state::createTempFile.
                        cropperStateHolder.loadImage(
                            sourceImage = imageUri,
                            writeTarget = state::createTempFile
                        )
                    }
                }
                is EditorEvent.NavigateToBackgroundEditor -> navigateToBackgroundEditor(event.request)
                is EditorEvent.NavigateToStickers -> navigateToStickers(event.request)
                is EditorEvent.NavigateToInPaint -> navigateToInPaint(event.request)
                is EditorEvent.ExitWithResponse -> exitWithResponse(event.response)
                is EditorEvent.ShowGenericError -> state.genericErrorShown.value = true
            }
        }
    }
}

@Composable
fun ImageEditorScreen(
    viewModel: ImageEditorViewModel = hiltViewModel(),
    request: ImageEditorRequest,
    inPaintResponse: InPaintResponse?,
    backgroundEditorResponse: BackgroundEditorResponse?,
    stickersResponse: StickersResponse?,
    exitWithResponse: (ImageEditorResponse) -> Unit,
    navigateUp: (hasChanges: Boolean) -> Unit,
    navigateToBackgroundEditor: (BackgroundEditorRequest) -> Unit,
    navigateToStickers: (StickersRequest) -> Unit,
    navigateToInPaint: (InPaintRequest) -> Unit,
    clearRequest: () -> Unit
) {
    // Wires the ViewModel's flows and methods into the stateless overload, which holds the UI
    // logic.
    ImageEditorScreen(
        initialImageUrl = request.imageUrl,
        inPaintResponse = inPaintResponse,
        backgroundEditorResponse = backgroundEditorResponse,
        stickersResponse = stickersResponse,
        isLoading = viewModel.isLoading,
        events = viewModel.events,
        createTempFile = viewModel::createTempFile,
        requestCombinedImageUri = viewModel::requestCombinedImageUri,
        navigateUp = navigateUp,
        requestNavigationToBackgroundEditor = viewModel::requestNavigationToBackgroundEditor,
        requestNavigationToStickers = viewModel::requestNavigationToStickers,
        requestNavigationToInPaint = viewModel::requestNavigationToInPaint,
        navigateToBackgroundEditor = navigateToBackgroundEditor,
        navigateToStickers = navigateToStickers,
        navigateToInPaint = navigateToInPaint,
        saveImageAndExit = viewModel::saveImageAndExit,
        exitWithResponse = exitWithResponse,
    )

    // Hands the request and clearRequest to the ViewModel after composition, and again whenever
    // the request changes.
    LaunchedEffect(request) {
        viewModel.currentRequest.set(request)
        viewModel.clearRequest = clearRequest
    }
}

@Composable
internal fun ImageEditorToolbar(
    state: ImageEditorState,
) {
    // This screen is the edit tool, so its button is always selected and does nothing on click.
    ToolbarButton(
        imageVector = Icons.Outlined.Edit,
        contentDescription = stringResource(R.string.edit),
        selected = true,
        onClick = {}
    )

    ToolbarButton(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_background_replace),
        contentDescription = stringResource(R.string.background),
        onClick = { state.onBackgroundClick() }
    )

    ToolbarButton(
        imageVector = Icons.Filled.TextFields,
        contentDescription = stringResource(R.string.text),
        onClick = { state.onTextClick() },
    )

    ToolbarButton(
        imageVector = Icons.Filled.Construction,
        contentDescription = stringResource(R.string.inpaint),
        onClick = { state.onInPaintClick() }
    )

    ToolbarButton(
        imageVector = Icons.Filled.Crop,
        contentDescription = stringResource(R.string.crop),
        onClick = { state.onCropClick() },
    )
}

@Composable
internal fun EditorImage(
    state: ImageEditorState,
) {
    // requireNotNull throws if the history has no current item; the history is seeded with one
    // item and this relies on that.
    val imageUrl = requireNotNull(state.history.current()).imageUri?.toString()
    val foregroundUrl = requireNotNull(state.history.current()).foregroundUrl

    Crossfade(
        targetState = Pair(imageUrl, foregroundUrl),
        modifier = Modifier.fillMaxSize(),
        label = "EditorImageCrossfade",
    ) { (_, _) ->
    }
}

@Composable
internal fun ImageEditorBottomBar(
    state: ImageEditorState
) {
    val isCropping = state.cropperStateHolder.hasSourceImage()
    // Undo and redo are hidden while cropping, since the crop has not yet been added to the
    // history.
    if (!isCropping) {
        UndoRedoButtons(
            canUndo = state.history.canUndo(),
            canRedo = state.history.canRedo(),
            onUndo = { state.history.undo() },
            onRedo = { state.history.redo() }
        )
    }
}

@Composable
internal fun ImageEditorOverlays(
    state: ImageEditorState,
) {
    // Exactly one of Done and Next is shown: Done while the cropper holds an image, Next
    // otherwise.
    if (state.cropperStateHolder.hasSourceImage()) {
        DoneButton(
            onClick = { state.onCropDone() }
        )
    }

    if (!state.cropperStateHolder.hasSourceImage()) {
        // canUndo is false until at least one edit has been added beyond the initial item, so Next
        // stays disabled on an unedited image.
        NextButton(
            enabled = state.history.canUndo(),
            onClick = { state.onSave() }
        )
    }
}
