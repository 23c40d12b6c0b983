package canvas.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.canvas.CanvasAction
import app.canvas.CanvasUiState
import canvas.toolbar.ToolbarButtonSpecification.PromptButtonSpecification
import canvas.toolbar.ToolbarButtonSpecification.StylesButtonSpecification
import coil.compose.AsyncImage
import draw.navigation.DrawDestination.DrawRequest
import draw.navigation.DrawDestination.DrawResult
import generation.navigation.GenerationDestination.GenerationRequest
import image.common.state.rememberPromptInputState
import image.common.state.rememberStyleEditorState
import image.common.ui.DoneButton
import image.common.ui.IconButton
import app.navbar.ImagePickerSheet
import image.common.ui.ImageScreenScaffold
import image.common.ui.StyleEditor
import app.navbar.SuggestionsPanel
import image.crop.CropperActions
import image.crop.ImageCropper
import image.crop.rememberCropState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import net.solbeno.glaad.R
import net.solbeno.glaad.core.models.prompt.ImageGenerationFeatureUsageInfo
import image.generation.model.ImageStyle2
import net.solbeno.glaad.core.models.prompt.defaultPromptKeys
import app.image.styles.ImageStylesEditingState
import net.solbeno.glaad.ui.models.PromptEntry
import ui.buttons.DestructiveVectorIconButton
import ui.common.ConfirmDiscardDialog
import ui.common.DiscardChangesDialog
import ui.common.GenericErrorDialog
import ui.common.LoadingOverlay
import ui.controller.rememberEditorController
import ui.theme.AppTheme
import ui.toolbar.ToolbarButton
import wallet.model.WalletAction
import wallet.model.WalletUiState
import wallet.components.WalletButtons
import wallet.ui.WalletIndicator
import wallet.ui.rememberWalletIndicatorState

@Composable
fun CanvasScreen(
    uiState: StateFlow<CanvasUiState>,
    walletState: StateFlow<WalletUiState>,
    availableStyles: Flow<PagingData<ImageStyle2>>,
    canvasEvents: Flow<CanvasAction>,
    walletEvents: Flow<WalletAction>,
    createTemporaryFile: () -> Uri,
    setImageBitmap: (Bitmap) -> Unit,
    setImageUri: (Uri) -> Unit,
    setSelectedStyles: (List<ImageStyle2>) -> Unit,
    savePrompt: (steps: List<PromptEntry>) -> Unit,
    saveFeatureUsageInfo: (ImageGenerationFeatureUsageInfo) -> Unit,
    saveStylesEditingState: (ImageStylesEditingState) -> Unit,
    requestImageToBeCropped: () -> Unit,
    clearAll: () -> Unit,
    generate: (List<PromptEntry>) -> Unit,
    navigateToDraw: (DrawRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    navigateUp: (Boolean) -> Unit
) {
    val uiStateValue = uiState.collectAsStateWithLifecycle().value
    // Local copy the style editor can change on its own. It is seeded once and then overwritten by
    // the effect below whenever the persisted editing state changes.
    val stylesEditingState = remember { mutableStateOf(uiStateValue.stylesEditingState) }

    // Keeps the local editing state in sync with the persisted one
    LaunchedEffect(uiStateValue.stylesEditingState) {
        stylesEditingState.value = uiStateValue.stylesEditingState
    }
    val editorController = rememberEditorController()
    val cropperState = rememberCropState()

    val promptState =
        rememberPromptInputState(
            prompts = uiStateValue.prompts,
            drawPath = null,
            suggestions = emptyList(),
            savedFeatureUsageInfo = uiStateValue.featureUsageInfo,
            saveSteps = savePrompt,
            saveFeatureUsageInfo = saveFeatureUsageInfo
        )

    val stylesState =
        rememberStyleEditorState(
            styles = availableStyles.collectAsLazyPagingItems(),
            editingState = stylesEditingState,
            saveStylesEditingState = saveStylesEditingState,
            setSelectedStyles = setSelectedStyles
        )

    val walletIndicatorState = rememberWalletIndicatorState(walletState)

    // Resets the cropper when the screen leaves composition, so a crop in progress is not still
    // showing on return.
    DisposableEffect(cropperState) {
        onDispose { cropperState.reset() }
    }

    // Rebuilt whenever the UI state or one of the editor states changes, so draft always holds the
    // latest UI state. The callbacks and walletIndicatorState are not keys: a new value is only
    // taken up on the next rebuild.
    val editorScreenState =
        remember(editorController, promptState, cropperState, stylesState, uiStateValue) {
            EditorScreenState(
                draft = uiStateValue,
                cropperState = cropperState,
                promptState = promptState,
                stylesState = stylesState,
                walletIndicatorState = walletIndicatorState,
                setImageBitmap = setImageBitmap,
                setImageUri = setImageUri,
                requestImageToBeCropped = requestImageToBeCropped,
                clearAll = clearAll,
                onGenerate = generate,
                navigateToDraw = navigateToDraw,
                navigateToFeedbackScreen = navigateToFeedback,
                navigateUp = navigateUp
            )
        }

    ImageScreenScaffold(
        onNavigateBack = editorScreenState::onNavigateBack,
        navigationIcon = {
            IconButton(
                icon =
                    if (editorScreenState.promptState.isShowing || editorScreenState.stylesState.isEditing) {
                        Icons.Default.Close
                    } else {
                        Icons.AutoMirrored.Filled.ArrowBack
                    },
                contentDescription = stringResource(R.string.content_description_back),
                onClick = editorScreenState::onNavigateBack
            )
        },
        topBarActions = {
            CanvasDeleteButton(editorScreenState, walletEvents)
        },
        primaryActions = {
            CanvasGenerateButton(editorScreenState)
        },
        content = {
            editorScreenState.cropperState.takeIf { it.cropping }?.let { ImageCropper(it) }
                ?: CanvasImage(editorScreenState)
        },
        bottomBar = {
            editorScreenState.cropperState.takeIf { it.cropping }?.let { CropperActions(it) }
                ?: CanvasActions(editorScreenState)
        },
        panels = {
            CanvasPromptPanel(editorScreenState)
            StyleEditor(editorScreenState.stylesState)
        },
        overlay = {
            LoadingOverlay(editorScreenState.draft.isLoading || editorScreenState.cropperState.isProcessing)
            if (editorScreenState.showImagePicker.value) {
                ImagePickerSheet(
                    createTemporaryFile = createTemporaryFile,
                    onImagePicked = editorScreenState::onImagePicked,
                    onDismiss = editorScreenState::onImagePickerDismissed
                )
            }
            if (editorScreenState.showDiscardChangesDialog.value) {
                DiscardChangesDialog(
                    onConfirm = editorScreenState::onDiscardConfirmed,
                    onDismiss = editorScreenState::onDiscardDismissed
                )
            }
            if (editorScreenState.showClearAllDialog.value) {
                ConfirmDiscardDialog(
                    onConfirm = editorScreenState::onClearAllConfirmed,
                    onDismiss = editorScreenState::onClearAllDismissed
                )
            }
            if (editorScreenState.showErrorDialog.value) {
                GenericErrorDialog(onDismiss = editorScreenState::onErrorDismissed)
            }
        },
        showTopBar = !editorScreenState.cropperState.cropping
    )
    // Keyed on Unit, so events are collected for as long as the screen stays in composition and
    // are not restarted on recomposition.
    LaunchedEffect(Unit) {
        canvasEvents.collect(
            ImageStateCollector(
                draft = editorScreenState,
                onGenerated = navigateToImageGeneration
            )
        )
    }
}

@Composable
fun CanvasScreen(
    drawResult: DrawResult?,
    viewModel: CanvasViewModel = hiltViewModel(),
    navigateToDraw: (DrawRequest) -> Unit,
    navigateToFeedback: () -> Unit,
    navigateToImageGeneration: (GenerationRequest) -> Unit,
    navigateUp: (Boolean) -> Unit
) {
    val createTemporaryFile = viewModel::createTemporaryFile
    val setImageBitmap: (Bitmap) -> Unit = viewModel::setImageBitmap
    val setImageUri = viewModel::setImageUri
    val setSelectedStyles = viewModel::setSelectedStyles
    val savePrompt = viewModel::savePrompt
    val saveFeatureUsageInfo = viewModel::saveLoggableMetadata
    val saveStylesEditingState = viewModel::setStylesEditingState
    val requestImageToBeCropped: () -> Unit = viewModel::requestImageToBeCropped
    CanvasScreen(
        uiState = viewModel.canvasStateFlow,
        walletState = viewModel.walletUiModel.state,
        availableStyles = viewModel.availableStyles,
        canvasEvents = viewModel.eventChannel,
        walletEvents = viewModel.walletUiModel.toppedUpEvents,
        createTemporaryFile = createTemporaryFile,
        setImageBitmap = setImageBitmap,
        setImageUri = setImageUri,
        setSelectedStyles = setSelectedStyles,
        savePrompt = savePrompt,
        saveFeatureUsageInfo = saveFeatureUsageInfo,
        saveStylesEditingState = saveStylesEditingState,
        requestImageToBeCropped = requestImageToBeCropped,
        clearAll = viewModel::clearAll,
        generate = viewModel::generate,
        navigateToDraw = navigateToDraw,
        navigateToFeedback = navigateToFeedback,
        navigateToImageGeneration = navigateToImageGeneration,
        navigateUp = navigateUp
    )
    // Starts with the default prompts and refreshes the wallet
    LaunchedEffect(Unit) {
        // Both lists start equal, so the prompt button starts unselected. It only turns selected
        // once the prompts differ from these defaults.
        val prompts = defaultPromptKeys.map { viewModel.promptEntryMapper.toPromptEntry(it) }
        viewModel.canvasStateFlow.update { it.copy(initialPrompts = prompts, prompts = prompts) }
        viewModel.walletUiModel.refresh()
    }
    // Takes over the image and paths returned from the draw screen
    LaunchedEffect(drawResult) {
        // Null means the draw screen returned nothing. A result replaces both the drawn paths and
        // the shown image. Keying on drawResult stops the same result from being applied again on
        // recomposition.
        if (drawResult != null) {
            viewModel.canvasStateFlow.update {
                it.copy(paths = drawResult.paths, displayedImageUri = drawResult.imageUri)
            }
        }
    }
}

@Composable
fun CanvasActions(editorScreenState: EditorScreenState) {
    ToolbarButton(
        icon = Icons.Default.Add,
        label = stringResource(R.string.photo),
        onClick = editorScreenState::onBitmapSelected
    )
    ToolbarButton(
        icon = Icons.Default.Gesture,
        label = stringResource(R.string.draw),
        selected = editorScreenState.draft.paths.lines.isNotEmpty(),
        onClick = editorScreenState::onNavigateToDraw
    )
    ToolbarButton(
        icon = StylesButtonSpecification.icon,
        label = stringResource(StylesButtonSpecification.labelRes),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = editorScreenState.draft.selectedStyles.isNotEmpty(),
        onClick = editorScreenState::onEditStyles
    )
    ToolbarButton(
        icon = PromptButtonSpecification.icon,
        label = stringResource(PromptButtonSpecification.labelRes),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = editorScreenState.draft.prompts != editorScreenState.draft.initialPrompts,
        onClick = editorScreenState::onEditPrompt
    )
    ToolbarButton(
        icon = Icons.Default.Crop,
        label = stringResource(R.string.crop),
        enabled = editorScreenState.draft.displayedImageUri != null,
        selected = false,
        onClick = editorScreenState::onCropRequested
    )
}

/**
 * @param state current UI state
 */
@Composable
fun CanvasImage(state: EditorScreenState) = AsyncImage(
    model = state.draft.displayedImageUri,
    contentDescription = null,
    modifier = Modifier
        .fillMaxSize()
        .background(
        if (state.draft.imageWithoutDrawPathsUri == null)
            AppTheme.colors.surfaceBlackDim
        else Color.Unspecified,
        RectangleShape
    ),
    alignment = Alignment.Center,
    contentScale = ContentScale.Fit
)

/**
 * @param state current UI state
 */
@Composable
fun CanvasPromptPanel(state: EditorScreenState) = SuggestionsPanel(
    suggestions = state.promptState,
    onShown = {},
    onClick = state::onNavigateToFeedback,
    onDismissed = {}
)

/**
 * @param state current UI state
 */
@Composable
fun CanvasDeleteButton(state: EditorScreenState, walletEvents: Flow<WalletAction>) {
    // The wallet indicator is hidden while cropping, together with the rest of the top bar
    // actions.
    if (!state.cropperState.cropping) WalletIndicator(
        state = state.walletIndicatorState,
        events = walletEvents
    )
    // Delete is only offered on the plain canvas with an image, never while an editor or the
    // cropper is open.
    if (!state.cropperState.cropping &&
        !state.promptState.isShowing &&
        !state.stylesState.isEditing &&
        state.draft.displayedImageUri != null
    ) {
        DestructiveVectorIconButton(
            icon = ImageVector.vectorResource(R.drawable.delete),
            contentDescription = stringResource(R.string.delete),
            onClick = state::onClearAll
        )
    }
}

@Composable
fun CanvasGenerateButton(state: EditorScreenState) {
    // Uses the same conditions as the delete button. With no editor open and no image, neither
    // Generate nor Done is shown.
    if (!state.cropperState.cropping &&
        state.draft.displayedImageUri != null &&
        state.promptState.isShowing.not() &&
        state.stylesState.isEditing.not()
    )
        WalletButtons(
            price = state.walletIndicatorState.singleImagePrice,
            label = stringResource(R.string.generate),
            onClick = state::onGenerate
        )
    // Done takes the place of Generate whenever the cropper, the prompt panel or the style editor
    // is open.
    if (state.cropperState.cropping || state.promptState.isShowing || state.stylesState.isEditing) {
        // Done is only enabled once the open editor holds changes
        DoneButton(
            enabled = when {
                // The prompt panel takes priority. If only the cropper is open, Done is always
                // enabled. For the style editor, the current selection is compared with the one
                // saved in the editing state.
                state.promptState.isShowing ->
                    state.promptState.steps.value != state.promptState.initialSteps.value
                !state.stylesState.isEditing -> true
                else -> state.stylesState.selectedStyles != state.stylesState.editingState.value.selectedStyles
            },
            onClick = state::onDone
        )
    }
}
