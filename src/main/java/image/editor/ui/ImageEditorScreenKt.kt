/*
 * Builds the image editor screen in Compose: the outer overload adapts a view model and the inner
 * one runs the screen. The inner screen keeps an undo/redo history of background/foreground image
 * pairs, a crop state, and an ImageEditorState that bundles those with the loading flag, the error
 * flag and the callbacks. Results returned from the in-paint, background and stickers editors come
 * in as parameters, and each non-null result adds a history entry. View-model events are collected
 * to start cropping, navigate, exit or show an error. While the cropper holds a source image, the
 * image area, bottom bar and top-bar slots switch to crop controls.
 */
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
import app.backgroundeditor.BackgroundEditorContract.BackgroundEditorRequest
import app.backgroundeditor.BackgroundEditorContract.BackgroundEditorResponse
import crop2.CropContent
import crop2.RatioSelector
import crop2.rememberCropState
import app.colorpicker.ConfirmDiscardDialog
import app.colorpicker.FadeInOutOverlay
import app.colorpicker.GenericErrorDialog
import navigation.events.EditorEvent
import app.ui.compose.UndoRedoHistory
import app.imageeditor.ImageEditorRequestUseCase.ImageEditorRequest
import app.imageeditor.ImageEditorRequestUseCase.EmptyParams as ImageEditorResponse
import inpaint.InPaintUseCase.InPaintRequest
import inpaint.InPaintUseCase.InPaintResponse
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.navbar.ButtonPosition
import app.navbar.DoneButton
import app.navbar.IconButton
import app.navbar.ImageScreen
import app.navbar.NextButton
import app.navbar.UndoRedoButtons
import net.solbeno.glaad.R
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import features.stickers.StickersUseCase.StickersRequest
import features.stickers.StickersUseCase.StickersResponse
import app.ui.demo.ToolbarIconButton as ToolbarButton

/**
 * Inner screen. It does no navigation itself: each tool first calls a request* callback, and the
 * matching EditorEvent later triggers the navigate* callback or exitWithResponse.
 */
@Composable
fun ImageEditorScreen(
    initialImageUrl: String,
    inPaintResponse: InPaintResponse?,
    backgroundEditorResponse: BackgroundEditorResponse?,
    stickersResponse: StickersResponse?,
    isLoading: StateFlow<Boolean>,
    events: Flow<EditorEvent>,
    createTempFile: () -> Uri?,
    requestCombinedImageUri: (ImageEditorHistoryItem, File?) -> Unit,
    navigateUp: (hasChanges: Boolean) -> Unit,
    requestNavigationToBackgroundEditor: (ImageEditorHistoryItem, File?) -> Unit,
    requestNavigationToStickers: (ImageEditorHistoryItem, File?) -> Unit,
    requestNavigationToInPaint: (ImageEditorHistoryItem, File?) -> Unit,
    navigateToBackgroundEditor: (BackgroundEditorRequest) -> Unit,
    navigateToStickers: (StickersRequest) -> Unit,
    navigateToInPaint: (InPaintRequest) -> Unit,
    saveImageAndExit: (ImageEditorHistoryItem) -> Unit,
    exitWithResponse: (ImageEditorResponse) -> Unit
) {
    val context = LocalContext.current

    // The starting history has one item: the initial image with no background. This list is the
    // key for both rememberSaveable calls below, so the history and step index start over whenever
    // the key compares as changed, for example when initialImageUrl changes.
    val historyItems = listOf(ImageEditorHistoryItem(backgroundImageUri = null, foregroundImageUrl = initialImageUrl))
    // The history list and step index use rememberSaveable, so they are restored after
    // configuration changes and process recreation, unlike the remember-based state further down.
    val historyState = rememberSaveable(historyItems) { mutableStateOf(historyItems) }
    val currentItemIndex = rememberSaveable(historyItems) { mutableIntStateOf(0) }

    // Keyed on historyState.value, so every change to the history list creates a new
    // UndoRedoHistory. That in turn re-keys the ImageEditorState below and restarts the event
    // collector keyed on it. Changes flow back into historyState through onHistoryChanged.
    val history = remember(historyState.value, historyItems) {
        UndoRedoHistory(
            history = historyState,
            stepIndex = currentItemIndex,
            onHistoryChanged = { historyState.value = it }
        )
    }

    // The crop state holder. Its hasSourceImage() result decides throughout the screen whether
    // crop UI or editor UI is shown.
    val cropperStateHolder = rememberCropState()

    // The loading flag is collected only while the lifecycle is at least STARTED. It drives the
    // fade overlay through state.loading.
    val isCurrentlyLoading = isLoading.collectAsStateWithLifecycle()
    // The generic-error flag is plain remember, so an open error dialog is not restored after a
    // configuration change.
    val genericErrorState = remember { mutableStateOf(false) }

    // The state captures isCurrentlyLoading and genericErrorState as State objects, so their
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
            loadingState = isCurrentlyLoading,
            isShowingGenericErrorNotificationState = genericErrorState,
            createTempFile = createTempFile,
            requestCombinedImageUri = requestCombinedImageUri,
            requestNavigationToBackgroundEditor = requestNavigationToBackgroundEditor,
            requestNavigationToStickers = requestNavigationToStickers,
            requestNavigationToInPaint = requestNavigationToInPaint,
            navigateUp = navigateUp,
            saveImageAndExit = saveImageAndExit,
        )
    }

    // The system back action and the close icon both use NavigateBackReference(state), so the two
    // exits behave the same way.
    ImageScreen(
        onNavigateBack = NavigateBackReference(state),
        topBar = {
            IconButton(
                icon = Icons.Filled.Close,
                contentDescription = stringResource(R.string.back),
                onClick = NavigateBackReference(state)
            )
        },
        buttonPosition = ButtonPosition.CenterHorizontally,
        topBarActions = { ImageEditorBottomBar(state) },
        contentInTopBarEnd = { ImageEditorOverlays(state) },
        imageAreaContent = {
            // While the cropper holds an image it replaces the editor image
            state.cropperStateHolder.takeIf { it.hasSourceImage() }?.let {
                CropContent(it)
            } ?: EditorImage(state)
        },
        bottomBarContent = {
            state.cropperStateHolder.takeIf { it.hasSourceImage() }?.let {
                // The bottom bar switches the same way as the image area: the ratio selector while
                // cropping, otherwise the tool buttons.
                RatioSelector(it)
            } ?: ImageEditorToolbar(state)
        },
        floatingContent = {
            FadeInOutOverlay(state.loading.value || state.cropperStateHolder.getCropping())

            if (state.exitConfirmationState.value) {
                // Dismissing only hides the dialog. Confirming is delegated to
                // ConfirmExitReference(state).
                ConfirmDiscardDialog(
                    onConfirm = ConfirmExitReference(state),
                    onDismiss = { state.exitConfirmationState.value = false }
                )
            }

            if (state.genericErrorShown.value) {
                // This dialog appears after a ShowGenericError event sets the flag. It stays up
                // until AcknowledgeGenericErrorFunction handles the acknowledgement.
                GenericErrorDialog(
                    onAcknowledge = AcknowledgeGenericErrorFunction(state)
                )
            }
        },
    )

    // Each response effect is keyed on its response object, so a new value adds one history entry
    // and null adds nothing. An in-paint result sets backgroundImageUri to null, leaving only a
    // foreground image.
    LaunchedEffect(inPaintResponse) {
        if (inPaintResponse != null) {
            val foregroundUrl = inPaintResponse.imageUri.toString()
            state.history.addItem(
                ImageEditorHistoryItem(
                    backgroundImageUri = null,
                    foregroundImageUrl = foregroundUrl
                )
            )
        }
    }

    // A background-editor result keeps its own background and foreground as a new history pair.
    LaunchedEffect(backgroundEditorResponse) {
        if (backgroundEditorResponse != null) {
            val foregroundUrl = backgroundEditorResponse.foregroundUri.toString()
            val backgroundUri = backgroundEditorResponse.backgroundUri
            state.history.addItem(
                ImageEditorHistoryItem(
                    backgroundImageUri = backgroundUri,
                    foregroundImageUrl = foregroundUrl
                )
            )
        }
    }

    // A stickers result is handled the same way as a background-editor result, using its
    // foreground and background URIs.
    LaunchedEffect(stickersResponse) {
        if (stickersResponse != null) {
            val foregroundUrl = stickersResponse.foregroundImageUri.toString()
            val backgroundUri = stickersResponse.backgroundImageUri
            state.history.addItem(
                ImageEditorHistoryItem(
                    backgroundImageUri = backgroundUri,
                    foregroundImageUrl = foregroundUrl
                )
            )
        }
    }

    // Collection runs for as long as this state instance exists. When the history changes and
    // produces a new state, this collector is cancelled and a new one starts on the new state.
    LaunchedEffect(state) {
        events.collect { event ->
            when (event) {
                is EditorEvent.UseCombinedImageUri -> {
                    val imageUri = event.uri
                    // Only load the image in the cropper if it hasn't been loaded yet
                    if (!cropperStateHolder.hasSourceImage()) {
                        // The cropped result is passed to AddToHistoryFunction(state). The crop UI
                        // stays active while hasSourceImage() is true.
                        cropperStateHolder.loadImage(
                            imageToCropUri = imageUri,
                            onCropped = AddToHistoryFunction(state)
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

/**
 * Outer overload that wires the Hilt view model's flows and method references into the inner
 * screen. Navigation and exit callbacks come straight from the caller.
 */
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

    // This runs after the first composition and again for each new request. It stores the request
    // as the view model's current image and sets clearRequest as the view model's onConfirmExit
    // handler.
    LaunchedEffect(request) {
        viewModel.currentImage.set(request)
        viewModel.onConfirmExit = clearRequest
    }
}

@Composable
internal fun ImageEditorToolbar(
    state: ImageEditorState,
) {
    // Edit is always shown as selected and its click does nothing. The other four buttons each
    // pass state to their click function.
    ToolbarButton(
        imageVector = Icons.Outlined.Edit,
        label = stringResource(R.string.edit),
        selected = true,
        onClick = {}
    )

    ToolbarButton(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_background_replace),
        label = stringResource(R.string.background),
        onClick = ClickBackgroundFunction(state)
    )

    ToolbarButton(
        imageVector = Icons.Filled.TextFields,
        label = stringResource(R.string.text),
        onClick = ClickTextFunction(state),
    )

    ToolbarButton(
        imageVector = Icons.Filled.Construction,
        label = stringResource(R.string.inpaint),
        onClick = ClickInPaintFunction(state)
    )

    ToolbarButton(
        imageVector = Icons.Filled.Crop,
        label = stringResource(R.string.crop),
        onClick = ClickCropFunction(state),
    )
}

/**
 * Shows the current history item as a background/foreground pair. requireNotNull throws if the
 * history has no current item.
 */
@Composable
internal fun EditorImage(
    state: ImageEditorState,
) {
    // A missing background gives a null imageUrl in the pair, which is passed on unchanged to
    // ImagePairContentLambda.
    val imageUrl = requireNotNull(state.history.current()).backgroundImageUri?.toString()
    val foregroundUrl = requireNotNull(state.history.current()).foregroundImageUrl

    // The crossfade target is the pair of URLs, so a change to either the background or the
    // foreground animates the transition.
    Crossfade(
        targetState = Pair(imageUrl, foregroundUrl),
        modifier = Modifier.fillMaxSize(),
        label = "EditorImageCrossfade",
    ) { ImagePairContentLambda(it) }
}

/**
 * Although it is placed in the topBarActions slot, this shows the undo/redo buttons only while the
 * cropper has no source image. Each button's enabled flag comes from the history's canUndo and
 * canRedo.
 */
@Composable
internal fun ImageEditorBottomBar(
    state: ImageEditorState
) {
    val isCropping = state.cropperStateHolder.hasSourceImage()
    if (!isCropping) {
        UndoRedoButtons(
            enabledUndo = state.history.canUndo(),
            enabledRedo = state.history.canRedo(),
            onClickUndo = ClickUndoFunction(state),
            onClickRedo = ClickRedoFunction(state)
        )
    }
}

/**
 * The two conditions are opposites, so exactly one button shows: Done while cropping, otherwise
 * Next. Next is enabled only while history.canUndo() is true.
 */
@Composable
internal fun ImageEditorOverlays(
    state: ImageEditorState,
) {
    if (state.cropperStateHolder.hasSourceImage()) {
        DoneButton(
            onClick = ClickProceedFunction(state)
        )
    }

    if (!state.cropperStateHolder.hasSourceImage()) {
        NextButton(
            enabled = state.history.canUndo(),
            onClick = ClickSubmitFunction(state)
        )
    }
}
